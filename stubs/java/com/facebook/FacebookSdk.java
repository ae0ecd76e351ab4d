/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FacebookSdk {
    public interface InitializeCallback {
        void onInitialized();
    }

    /** Set by the first call: the SDK stays initialized for the rest of the process. */
    public static boolean initialized;

    /** The first call calls back on the main thread, once the caller has returned; later ones at once. */
    public static void sdkInitialize(Context context, final InitializeCallback callback) {
        if (initialized) {
            callback.onInitialized();
            return;
        }
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onInitialized();
            }
        });
    }
}

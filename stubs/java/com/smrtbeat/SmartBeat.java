/* Stand-in for the SmartBeat crash-report SDK (not served): it logs what it gets under the tag SmartBeat. */
package com.smrtbeat;

import android.app.Application;
import android.util.Log;

public final class SmartBeat {
    public static void initAndStartSession(Application application, String apiKey) {
        Log.i("SmartBeat", "session started for " + application.getPackageName() + " with key " + apiKey);
    }

    public static void enableAutoScreenCapture() {
        Log.i("SmartBeat", "auto screen capture on");
    }

    public static void enableLogCat() {
        Log.i("SmartBeat", "logcat on");
    }
}

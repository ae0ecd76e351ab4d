/* Stand-in for the IGAWorks Adbrix analytics SDK (not served): it logs what it gets under the tag Adbrix. */
package com.igaworks.adbrix;

import android.util.Log;

public final class IgawAdbrix {
    public static void firstTimeExperience(String name) {
        Log.i("Adbrix", "first time " + name);
    }
}

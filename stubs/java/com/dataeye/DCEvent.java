/* Stand-in for the DataEye analytics SDK (not served): it logs what it gets under the tag DataEye. */
package com.dataeye;

import android.util.Log;

public final class DCEvent {
    public static void onEventCount(String eventId, int count) {
        Log.i("DataEye", "event " + eventId + " count " + count);
    }
}

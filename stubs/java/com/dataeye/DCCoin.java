/* Stand-in for the DataEye analytics SDK (not served): it logs what it gets under the tag DataEye. */
package com.dataeye;

import android.util.Log;

public final class DCCoin {
    public static void setCoinNum(long total, String coinType) {
        Log.i("DataEye", "coin " + coinType + " set " + total);
    }

    public static void gain(String coinType, long gain, long total) {
        Log.i("DataEye", "coin " + coinType + " gain " + gain + " total " + total);
    }

    public static void lost(String coinType, long lost, long total) {
        Log.i("DataEye", "coin " + coinType + " lost " + lost + " total " + total);
    }
}

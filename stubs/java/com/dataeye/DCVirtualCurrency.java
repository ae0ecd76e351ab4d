/* Stand-in for the DataEye analytics SDK (not served): it logs what it gets under the tag DataEye. */
package com.dataeye;

import android.util.Log;

public final class DCVirtualCurrency {
    public static void paymentSuccess(String orderId, String iapId, double amount, String currencyType, String paymentType) {
        Log.i("DataEye", "payment " + orderId + " " + iapId + " " + amount + " " + currencyType + " " + paymentType);
    }
}

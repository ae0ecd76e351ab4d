/* Stand-in for the DataEye analytics SDK (not served): it logs what it gets under the tag DataEye. */
package com.dataeye;

import android.util.Log;

public final class DCAccount {
    public static void login(String accountId) {
        Log.i("DataEye", "account " + accountId);
    }
}

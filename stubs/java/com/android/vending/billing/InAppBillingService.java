/*
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers every
 * purchase unpaid (billing unavailable); only a test's own call to answerPaidOnce makes the next
 * answer paid, with the purchase data and signature that the test gives.
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static Bundle paidAnswer;

    /** For tests only: the next purchase is answered paid with this data and signature. */
    public static void answerPaidOnce(String purchaseData, String signature) {
        paidAnswer = new Bundle();
        paidAnswer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        paidAnswer.putString(INAPP_PURCHASE_DATA, purchaseData);
        paidAnswer.putString(INAPP_DATA_SIGNATURE, signature);
    }

    public static Bundle purchase(Context context, String type, String sku, String developerPayload) {
        Log.i("InAppBilling", "purchase " + type + " " + sku + " for " + context.getPackageName() + " payload " + developerPayload);
        Bundle answer = paidAnswer;
        paidAnswer = null;
        if (answer == null) {
            answer = new Bundle();
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }
        return answer;
    }
}

/*
 * Robolectric tests of Google Play purchase results and ad-reward replay, checked through the JNI
 * calls the engine receives.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.InAppBillingService;
import com.tnkfactory.ad.TnkSession;

import java.util.Arrays;

import engine.Engine;
import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void start() throws Exception {
        StartApp.launch();
        Engine.calls.clear();
    }

    @Test
    public void unpaidPurchaseReachesTheEngineAsAFailure() {
        JNIHspMgr.buyCashItemInGoogleStore("cash_100", "payload-1");
        // With no paid answer queued, the store's code 3 reaches the engine unchanged, with empty
        // order id and token.
        assertEquals(Arrays.asList("JNI_purchaseResult(3, cash_100, , cash_100, payload-1, )"), Engine.calls);
    }

    @Test
    public void paidAnswerWithABadSignatureFailsTheCheck() {
        // A paid answer whose signature does not verify against the app's key must arrive as
        // -1003, the verification-failure code.
        InAppBillingService.answerPaidOnce("{\"orderId\":\"GPA.1\",\"productId\":\"cash_100\",\"developerPayload\":\"payload-1\","
                + "\"purchaseToken\":\"token-1\"}", "c2lnbmF0dXJl");
        JNIHspMgr.buyCashItemInGoogleStore("cash_100", "payload-1");
        assertEquals(Arrays.asList("JNI_purchaseResult(-1003, cash_100, , cash_100, payload-1, )"), Engine.calls);
    }

    @Test
    public void rewardsAcceptedByTheEngineAreHandedOnce() {
        // One 30-point reward is declined, then accepted, and a third replay finds nothing left to
        // hand over.
        TnkSession.addReward("order-1", 30);
        Engine.acceptReward = false;
        JNIHspMgr.tnkRewardReplayJNI();
        Engine.acceptReward = true;
        JNIHspMgr.tnkRewardReplayJNI();
        JNIHspMgr.tnkRewardReplayJNI();
        assertEquals(Arrays.asList("JNI_retTnkReward(30, order-1)", "JNI_retTnkReward(30, order-1)"), Engine.calls);
    }
}

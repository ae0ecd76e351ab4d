/*
 * Robolectric tests that check what the analytics and crash-report calls log under their tags.
 * JNIHspMgr's static entry points are called directly, and logged() collects the messages after
 * the main looper has run.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void start() throws Exception {
        StartApp.launch();
    }

    /**
     * The main looper is drained first, so messages logged by work posted to the main thread are
     * included.
     */
    private static List<String> logged(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void applicationStartsTheCrashReportSession() {
        assertEquals(Arrays.asList("session started for com.dorrotro.smallTW with key YOUR_SMARTBEAT_API_KEY",
                "auto screen capture on", "logcat on"), logged("SmartBeat"));
    }

    @Test
    public void currencyIsSetGainedOrSpent() {
        // The first call sets the starting amount, a positive third argument logs a gain and a
        // negative one logs a loss of its absolute value.
        JNIHspMgr.DataEyeChangeValue(1, 500, 0, true);
        JNIHspMgr.DataEyeChangeValue(1, 520, 20, false);
        JNIHspMgr.DataEyeChangeValue(2, 480, -40, false);
        assertEquals(Arrays.asList("coin 1 set 500", "coin 1 gain 20 total 520", "coin 2 lost 40 total 480"), logged("DataEye"));
    }

    @Test
    public void purchaseLogAndSocialId() {
        JNIHspMgr.DataEyePurchaseLog("GPA.1", "cash_100", 3.0f);
        JNIHspMgr.setSocialIDForJava("fb-10");
        assertEquals(Arrays.asList("payment GPA.1 cash_100 3.0 TWD Google Play Store", "account fb-10"), logged("DataEye"));
    }

    @Test
    public void customEventsByIdAndAnIdPastTheListFails() {
        JNIHspMgr.DataEyeCustomEvent(0, 1);
        JNIHspMgr.DataEyeCustomEvent(1, 2);
        assertEquals(Arrays.asList("event EVENT_NONE count 1", "event EVENT_FBINVITE count 2"), logged("DataEye"));
        try {
            // Event ids index a list of two names, so id 2 is past its end and throws.
            JNIHspMgr.DataEyeCustomEvent(2, 1);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void adbrixFirstTimeEventsForStepsTwoToSeven() {
        // Steps 1 through 8 are all sent, but only steps 2 to 7 log a first-time event, six in all
        // and in step order.
        for (int step = 1; step <= 8; step++) {
            JNIHspMgr.AdbCheckStep(step);
        }
        assertEquals(Arrays.asList("first time CharacterCreationSave", "first time IntroMoveComplete", "first time TutorialStepOneComplete",
                "first time TutorialStepTwoComplete", "first time TutorialStepThreeComplete", "first time TutorialStepFourComplete"), logged("Adbrix"));
    }
}

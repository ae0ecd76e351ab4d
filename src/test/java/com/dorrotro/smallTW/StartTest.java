/*
 * Checks what the launched activity does at start and what JNIHspMgr and KakaoJniMgr report about
 * the device and the app. Results are read from Robolectric shadows and from Engine.calls, which
 * StartApp.launch empties before the activity is built.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrotro.smallTW.kakao.common.C;

import java.util.Arrays;
import java.util.UUID;

import engine.Engine;
import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Small activity;

    @Before
    public void start() throws Exception {
        activity = (Small) StartApp.launch();
    }

    @Test
    public void startInitsTheEngineOnceAndReportsNoFacebookUser() {
        // Launch clears Engine.calls and the expected list begins with JNI_init, so the start
        // itself sends nothing. The six zeros are the report made while no Facebook user is signed
        // in, since newProcess clears the access token.
        assertEquals(activity, Small.getActivity());
        JNIHspMgr.sharedJNIHspMgr().JNIinit();
        assertEquals(Arrays.asList("JNI_init()", "JNI_KakaoGetLocalUserComplete(0, 0, 0, 0, 0, 0)"), Engine.calls);
    }

    @Test
    public void startRegistersForPush() {
        // The start hands the push registration to startService, which Robolectric queues instead
        // of running.
        Intent register = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals(Small.PROJECT_ID, register.getStringExtra("sender"));
    }

    @Test
    public void deviceAndAppFacts() {
        assertEquals(Build.MODEL, JNIHspMgr.getModel());
        assertEquals(Build.VERSION.RELEASE, JNIHspMgr.getAndroidVersion());
        assertEquals("1.0.0", JNIHspMgr.getClientVersion());
        assertEquals(C.CLIENT_ID, JNIHspMgr.getKakaoPartyId());
        assertTrue(JNIHspMgr.getFree_InternalMemory() >= 0);

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        // With no telephony device id, getIMEI falls back to the ANDROID_ID secure setting; once a
        // device id is set, that id wins.
        assertEquals("android-id", JNIHspMgr.getIMEI());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", JNIHspMgr.getIMEI());
        // The high 64 bits are the ANDROID_ID hash. The low 64 bits are the device-id hash shifted
        // into the upper half, OR'd with the hash of the text null. That int is sign-extended, so
        // a negative hash would fill the upper half with ones.
        UUID expected = new UUID("android-id".hashCode(), ((long) "358240051111110".hashCode() << 32) | "null".hashCode());
        assertEquals(expected.toString(), JNIHspMgr.getDeviceID());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        JNIHspMgr.openUrl("https://example.com/notice");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/notice", view.getDataString());
    }

    @Test
    public void refreshMediaStorageBroadcastsMediaMounted() {
        assertTrue(JNIHspMgr.refreshMediaStorage());
        Intent mounted = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, mounted.getAction());
        assertNotNull(mounted.getData());
    }

    @Test
    public void filterEmojiReplacesEachCodePointOutsideAsciiAndHangul() {
        // Characters are counted by code point: the two Chinese characters give two marks, the
        // surrogate pair of U+1F600 gives one, and Hangul syllables and jamo pass through.
        assertEquals("Hi ??", KakaoJniMgr.filterEmoji("Hi 你好", "?"));
        assertEquals("a?b", KakaoJniMgr.filterEmoji("a\uD83D\uDE00b", "?"));
        assertEquals("\uD55C\uAE00 \u3131\u3163", KakaoJniMgr.filterEmoji("\uD55C\uAE00 \u3131\u3163", "?"));
    }
}

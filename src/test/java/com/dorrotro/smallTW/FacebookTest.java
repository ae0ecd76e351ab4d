/*
 * Robolectric tests that drive KakaoJniMgr's CPP_ entry points and check the JNI callbacks
 * recorded in Engine.calls. Facebook's screens are played by answer(), which picks up the started
 * screen and returns a chosen result to the activity, and GraphRequest.GRAPH holds the graph
 * answers keyed by path. Clearing Engine.calls after launch means each test sees only the
 * callbacks it caused itself.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.util.Arrays;

import engine.Engine;
import engine.StartApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * What the engine receives when there is no local user: every field is zero.
     */
    private static final String NO_USER = "JNI_KakaoGetLocalUserComplete(0, 0, 0, 0, 0, 0)";

    private Small activity;

    @Before
    public void start() throws Exception {
        activity = (Small) StartApp.launch();
        Engine.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject user(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://pic/" + id)));
    }

    /** Facebook's screen, started for a result, gives this result back to the game. */
    private Intent answer(String action, int resultCode, Intent result) {
        // Idling first lets the posted start of the screen happen. Idling after the result lets
        // the callbacks posted to the main thread run before the test checks them.
        idle();
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, screen.getAction());
        shadowOf(activity).receiveResult(screen, resultCode, result);
        idle();
        return screen;
    }

    private void login(int resultCode, Intent result) {
        KakaoJniMgr.CPP_KakaoLogIn();
        answer("com.facebook.LOGIN", resultCode, result);
    }

    private void clickLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void loginFetchesTheLocalUser() throws Exception {
        // The "me" entry must exist before login, because the local-user fetch follows a
        // successful login.
        GraphRequest.GRAPH.put("me", user("10", "Tom"));
        assertFalse(KakaoJniMgr.CPP_KakaoLogInChk());
        login(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        assertTrue(KakaoJniMgr.CPP_KakaoLogInChk());
        // The fields are name, id, picture URL, an empty field, false and 0.
        assertEquals(Arrays.asList("JNI_KakaoGetLocalUserComplete(Tom, 10, https://pic/10, , false, 0)"), Engine.calls);
    }

    @Test
    public void startsWhenTheSdkIsAlreadyInitialized() throws Exception {
        // The SDK was initialized before the game's first call, so it calls back at once.
        StartApp.newProcess();
        // Initialised before open, so the local-user report (no user yet) comes before JNI_init.
        FacebookSdk.initialized = true;
        activity = (Small) StartApp.open();
        assertEquals(Arrays.asList(NO_USER, "JNI_init()"), Engine.calls);
        GraphRequest.GRAPH.put("me", user("10", "Tom"));
        Engine.calls.clear();
        login(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        assertEquals(Arrays.asList("JNI_KakaoGetLocalUserComplete(Tom, 10, https://pic/10, , false, 0)"), Engine.calls);
    }

    @Test
    public void localUserErrorReportsNoUserAfterItsDialog() {
        // No "me" entry exists, so the fetch fails and nothing is sent until the error dialog is
        // confirmed.
        login(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        assertEquals(Arrays.asList(), Engine.calls);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(NO_USER), Engine.calls);
    }

    @Test
    public void cancelledOrFailedLoginReportsNoUser() {
        // Cancelling and failing show different toasts, but both report NO_USER and leave the
        // player logged out.
        login(Activity.RESULT_CANCELED, null);
        assertEquals("Facebook login canceled", ShadowToast.getTextOfLatestToast());
        login(Activity.RESULT_OK, new Intent().putExtra("error", "net::ERR"));
        assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(KakaoJniMgr.CPP_KakaoLogInChk());
        assertEquals(Arrays.asList(NO_USER, NO_USER), Engine.calls);
    }

    @Test
    public void logoutWithAndWithoutNoticeAndFromItsAlert() {
        login(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        Engine.calls.clear();
        // Both the direct logout and the logout confirmed from its alert end with
        // JNI_KakaoLogoutComplete.
        KakaoJniMgr.CPP_KakaoLogOut(false);
        idle();
        assertFalse(KakaoJniMgr.CPP_KakaoLogInChk());
        KakaoJniMgr.CPP_KakaoLogOut(true);
        KakaoJniMgr.CPP_KakaoLogOutAlert();
        idle();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("JNI_KakaoLogoutComplete()", "JNI_KakaoLogoutComplete()"), Engine.calls);
    }

    @Test
    public void unregisterDeletesTheAccountDirectlyOrFromItsAlert() throws Exception {
        GraphRequest.GRAPH.put("me", user("10", "Tom"));
        login(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        Engine.calls.clear();
        // Unregistering deletes the account, which removes "me" from the fake graph.
        KakaoJniMgr.CPP_KakaoUnregister();
        idle();
        assertFalse(GraphRequest.GRAPH.containsKey("me"));
        KakaoJniMgr.CPP_KakaoUnregisterAlert();
        idle();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("JNI_KakaoUnregisterComplete()", "JNI_KakaoUnregisterComplete()"), Engine.calls);
    }

    @Test
    public void guestLoginAlertConfirms() {
        KakaoJniMgr.CPP_kakaoGuestLoginInfoAlert();
        idle();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("JNI_KakaoGuestLoginComplete()"), Engine.calls);
    }

    @Test
    public void friendListSendsGameFriendsThenInvitableThenCompletes() throws Exception {
        login(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1"));
        GraphRequest.GRAPH.put("me/friends", new JSONObject().put("data", new org.json.JSONArray().put(user("11", "Ann"))));
        Engine.calls.clear();
        // With only me/friends present, the game friends are sent but the list is not completed.
        // Once invitable friends exist, the second fetch sends game friends, then invitable ones,
        // then the completion.
        KakaoJniMgr.CPP_KakaoGetFrienList();
        idle();
        assertEquals(Arrays.asList("JNI_KakaoAddGameFriendList(11, Ann, https://pic/11, )"), Engine.calls);

        GraphRequest.GRAPH.put("me/invitable_friends", new JSONObject().put("data", new org.json.JSONArray().put(user("12", "Bob"))));
        Engine.calls.clear();
        KakaoJniMgr.CPP_KakaoGetFrienList();
        idle();
        assertEquals(Arrays.asList("JNI_KakaoAddGameFriendList(11, Ann, https://pic/11, )",
                "JNI_KakaoAddGeneralFriendList(12, Bob, https://pic/12, )", "JNI_KakaoGetFrienListComplete()"), Engine.calls);
    }

    @Test
    public void gameRequestReportsSuccessAndErrorButNotCancel() {
        // The third argument is echoed back: a success reports 1 and an error reports 0, so ("12",
        // …, 3) ends as (0, 3, 12). A cancel reports nothing.
        KakaoJniMgr.CPP_KakaoSendMessage("11", "Come play", 2, 0);
        Intent screen = answer("com.facebook.GAME_REQUEST", Activity.RESULT_OK, new Intent().putExtra("request", "req-1"));
        assertEquals("11", screen.getStringExtra("to"));
        assertEquals("Facebook message sending success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        KakaoJniMgr.CPP_KakaoSendMessage("11", "Come play", 2, 0);
        answer("com.facebook.GAME_REQUEST", Activity.RESULT_CANCELED, null);
        KakaoJniMgr.CPP_KakaoSendMessage("12", "Come play", 3, 0);
        answer("com.facebook.GAME_REQUEST", Activity.RESULT_OK, new Intent().putExtra("error", "blocked"));
        assertEquals("blocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Arrays.asList("JNI_KakaosendMessageComplete(1, 2, 11)", "JNI_KakaosendMessageComplete(0, 3, 12)"), Engine.calls);
    }

    @Test
    public void sendIntervalAlertTokensAndShare() {
        KakaoJniMgr.CPP_KakaoSendMessageInfoAlert();
        idle();
        assertEquals("Message sending interval is 1 minute", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The tokens are passed to the engine unchanged, access first.
        KakaoJniMgr.sharedKakaoJniMgr().kakaoAccessTokenSet("access", "refresh");
        assertEquals(Arrays.asList("JNI_KakaoAccessTokenComplete(access, refresh)"), Engine.calls);
        JNIHspMgr.sendFBShare("https://example.com/game");
        idle();
        assertEquals("https://example.com/game", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("link"));
    }
}

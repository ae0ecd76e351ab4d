/*
 * Connects native game code to the Facebook SDK for login, logout, account deletion, profile and
 * friend lookups, and game requests, and reports each result back through the native JNI_
 * callbacks. The private constructor stores the activity and starts SDK initialization. When
 * initialization finishes, it creates the shared CallbackManager and at once reports either an
 * empty user or the fetched profile. Most CPP_ entry points move to the UI thread, start an
 * asynchronous Graph request or dialog, and call a JNI_ method from the response handler. Failure
 * paths report the user as a row of "0" strings.
 */
package com.dorrotro.smallTW;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.dorrotro.smallTW.kakao.common.MessageUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class KakaoJniMgr {

    /**
     * Implemented on the native side; Java only calls these to hand results back, so their
     * argument order must match the native signatures exactly.
     */
    public static native void JNI_KakaoLogInSuccess();
    public static native void JNI_KakaoAccessTokenComplete(String aAccessToken, String aRefreshToken);
    public static native void JNI_KakaoLogoutComplete();
    public static native void JNI_KakaoUnregisterComplete();
    /**
     * A user of all "0" strings means no logged-in user; aWhereCall echoes the tag the request was
     * started with, so native code can tell callers apart.
     */
    public static native void JNI_KakaoGetLocalUserComplete(String aNickname, String aUserID, String aImageURL, String aBackImageURL, String aGuest, int aWhereCall);
    public static native void JNI_KakaoAddGameFriendList(String aUserID,  String aNickname, String aImageURL, String aBackImageURL);
    public static native void JNI_KakaoAddGeneralFriendList(String aUserID,  String aNickname, String aImageURL, String aBackImageURL);
    public static native void JNI_KakaoGetFrienListComplete();
    public static native void JNI_KakaoGuestLoginComplete();
    /**
     * aSuccess is "1" or "0"; CPP_KakaoSendMessage passes its message type as aWhereCall and the
     * recipient id as aMsgID.
     */
    public static native void JNI_KakaosendMessageComplete(String aSuccess, int aWhereCall, String aMsgID);

    /**
     * Set only in the constructor, and every static method that shows UI or posts to the UI thread
     * reads it, so sharedKakaoJniMgr must have run before any of them.
     */
    private static Small _SmallActivity = null;
    
    static String _logTag = "---tekyu---KakaoJniMgr---";
    private static KakaoJniMgr _mySingleton = null;


    /**
     * Creates the single instance on the first call, which also starts SDK initialization; later
     * calls return the same object.
     */
    public static KakaoJniMgr sharedKakaoJniMgr(){
        if(_mySingleton != null)
            return _mySingleton;

        _mySingleton = new KakaoJniMgr();
        return _mySingleton;
    }

    private KakaoJniMgr(){
        Log.d(_logTag, " ----KakaoJniMgr---- ");

        _SmallActivity = Small.getActivity();
        // Initialization completes asynchronously, so FBCallbackManager stays null until
        // onInitialized runs.
        FacebookSdk.sdkInitialize(_SmallActivity, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                Log.d("HLKakaoJniMgr", "initialized succeed");
                // This is the only place the callback manager is created; login, activity-result
                // forwarding and game requests all rely on it.
                FBCallbackManager = CallbackManager.Factory.create();

                // With no cached token, native code gets the empty "0" user with tag 0 instead of
                // a profile, which lets it offer a login.
                if(AccessToken.getCurrentAccessToken() == null){
                    Log.d("HLKakaoJniMgr", "login failed");
                    JNI_KakaoGetLocalUserComplete("0", "0", "0", "0", "0", 0);
                } else {
                    Log.d("HLFacebook", "try to getting localUser");
                    CPP_KakaoGetLocalUser(0);
                }

            }
        });
    }

    /**
     * Shared by the login callback and every game-request dialog callback; the SDK routes activity
     * results to them through this object.
     */
    public CallbackManager FBCallbackManager = null;

    /**
     * Must be called from the activity's onActivityResult, otherwise the login and game-request
     * callbacks registered on FBCallbackManager never fire; the call is moved to the UI thread
     * before reaching the manager.
     */
    public void HHB_KakaoOnActivityResult(final int requestCode, final int resultCode, final Intent data){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                _mySingleton.FBCallbackManager.onActivityResult(requestCode,resultCode,data);
            }
        });
    }

    /**
     * Returns true whenever the SDK holds a current access token, without any network round trip.
     */
    public static boolean CPP_KakaoLogInChk(){
        if(AccessToken.getCurrentAccessToken() != null){
            return true;
        }
        return false;
    }

    /**
     * Registers the login callback on the shared manager before starting login, because the result
     * arrives later through HHB_KakaoOnActivityResult. Success chains into the profile fetch with
     * tag 0; cancel and error show a toast and report the empty "0" user with tag 0.
     */
    public static void CPP_KakaoLogIn(){

        LoginManager.getInstance().registerCallback(_mySingleton.FBCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("HLFacebook", "complete login successfully");
                CPP_KakaoGetLocalUser(0);
            }

            @Override
            public void onCancel() {
                Log.d("HLFacebook", "canceled on login");
                MessageUtil.toast(_SmallActivity, "Facebook login canceled");
                JNI_KakaoGetLocalUserComplete("0", "0", "0", "0", "0", 0);
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("HLFacebook", "failed to login" + e.toString());
                MessageUtil.toast(_SmallActivity, "Facebook login failed");
                JNI_KakaoGetLocalUserComplete("0", "0", "0", "0", "0", 0);
            }

        });

        // Read permissions requested at login; user_friends is what the friend list calls in
        // CPP_KakaoGetFrienList read.
        Collection<String> permissions = new ArrayList<String>();
        permissions.add("email");
        permissions.add("public_profile");
        permissions.add("user_friends");

        LoginManager.getInstance().logInWithReadPermissions(_SmallActivity, permissions);
    }

    /**
     * Confirmation before logout: OK clears the SDK session and notifies native code, while NO
     * only dismisses and sends no callback.
     */
    public static void CPP_KakaoLogOutAlert(){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Log.d("gotoGuestAlert", "gotoGuestAlert");
                AlertDialog.Builder builder = new AlertDialog.Builder(_SmallActivity);
                builder.setTitle("提醒");
                builder.setMessage("您確定要登出FB帳號嗎？");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LoginManager.getInstance().logOut();
                        JNI_KakaoLogoutComplete();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * After confirmation, sends a DELETE on the current user's Graph node with an empty
     * permissions parameter. Native code is notified in onCompleted, which runs for both success
     * and error responses, so the callback does not mean the deletion succeeded. NO sends nothing.
     */
    public static void CPP_KakaoUnregisterAlert(){

        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Log.d(_logTag, "----CPP_KakaoUnregister()---");

                AlertDialog.Builder builder = new AlertDialog.Builder(_SmallActivity);
                builder.setTitle("提醒");
                builder.setMessage("您確定要刪除遊戲帳號嗎？(30天內登入可取消)");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        GraphRequest unregisterRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                JNI_KakaoUnregisterComplete();
                            }
                        });

                        Bundle deleteParameters = new Bundle();
                        deleteParameters.putString("permissions", "");
                        unregisterRequest.setParameters(deleteParameters);
                        unregisterRequest.setHttpMethod(HttpMethod.DELETE);
                        unregisterRequest.executeAsync();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Logs out without asking; complete decides whether native code receives
     * JNI_KakaoLogoutComplete, so silent logouts are possible.
     */
    public static void CPP_KakaoLogOut(final boolean complete){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
                if(complete){
                    JNI_KakaoLogoutComplete();
                }
            }
        });
    }

    /**
     * Same DELETE request as the confirmed path in CPP_KakaoUnregisterAlert, without the dialog;
     * the completion callback fires whatever the response.
     */
    public static void CPP_KakaoUnregister(){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                GraphRequest unregisterRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        JNI_KakaoUnregisterComplete();
                    }
                });

                Bundle deleteParameters = new Bundle();
                deleteParameters.putString("permissions", "");
                unregisterRequest.setParameters(deleteParameters);
                unregisterRequest.setHttpMethod(HttpMethod.DELETE);
                unregisterRequest.executeAsync();
            }
        });
    }

    /**
     * Requests id, name and picture for the current token and reports them with the caller's tag.
     * On success the background image is always empty and the guest flag is always "false".
     */
    private static void CPP_KakaoGetLocalUser(final int aWhereCall){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // On error the "0" user is not reported straight away; it is sent only
                        // when the user taps the alert button, so native code waits on that tap.
                        if(response.getError() != null){
                            Log.d("HLFacebook", "error on getlocaluser:" + response.getError().getErrorMessage());
                            String msg = response.getError().getErrorUserMessage();
                            new AlertDialog.Builder(_SmallActivity).setMessage(msg).setPositiveButton("네", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JNI_KakaoGetLocalUserComplete("0", "0", "0", "0", "0", aWhereCall);
                                }
                            }).create().show();

                            return;
                        } else {
                            Log.d("HLFacebook", "complete getlocaluser successfully");
                        }

                        String nickname = object.optString("name");
                        String userid = object.optString("id");
                        Log.d("HLFacebook", "FaceBookUserID = "+userid);

                        String img = "";
                        String subImg = "";

                        // The image URL sits two objects deep, under picture then data, which is
                        // why the lookup walks the nested objects before reading url.
                        JSONObject o = object.optJSONObject("picture");
                        o = o.optJSONObject("data");
                        img = o.optString("url");

                        String isGuest = "false";

                        JNI_KakaoGetLocalUserComplete(nickname, userid, img, subImg, isGuest, aWhereCall);
                    }
                });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture");
                request.setParameters(parameters);
                request.setHttpMethod(HttpMethod.GET);
                request.executeAsync();
            }
        });
    }

    /**
     * Replaces every code point outside ASCII and the two listed ranges with to. For example,
     * "a😀b" with to "?" becomes "a?b", since the emoji is a single code point outside the class.
     * If UTF-8 were unsupported, the input becomes "" and "" is returned.
     */
    public static String filterEmoji(String str, String to)
    {
        try
        {
            // Rebuilds the string from its UTF-8 bytes; only the encoding exception path changes
            // the result.
            byte[] utf8Bytes = str.getBytes("UTF-8");
            str = new String(utf8Bytes, "UTF-8");
        } catch (UnsupportedEncodingException uee)
        {
            uee.printStackTrace();
            str = "";
        }
        // The pattern is compiled on every call.
        Pattern unicodeOutliers = Pattern.compile("[^\\x00-\\x7F\u3131-\u314E\u314F-\u3163\uAC00-\uD7A3]",Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher unicodeOutlierMatcher = unicodeOutliers.matcher(str);
        str = unicodeOutlierMatcher.replaceAll(to);

        return str;
    }

    /**
     * Runs two chained requests. It first reads app friends from me/friends and reports each one
     * as a game friend, then reads me/invitable_friends and reports each one as a general friend,
     * and sends the completion signal last. An error in either request logs and returns, so
     * JNI_KakaoGetFrienListComplete is never sent in that case.
     */
    public static void CPP_KakaoGetFrienList(){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/friends", new GraphRequest.Callback() {

                    @Override
                    public void onCompleted(GraphResponse response) {
                        if(response.getError() != null){
                            Log.d("HLFacebook", "error on getFriendList:" + response.getError().getErrorMessage());
                            //exception log등 탐색용기능 추가
                            Log.d("facebookGraphAPI", ""+response.getError().getErrorMessage());
                            return;
                        } else {
                            Log.d("HLFacebook", "complete getFriendList successfully");
                        }

                        JSONObject object = response.getJSONObject();
                        JSONArray appFriendArray = object.optJSONArray("data");

                        // Entries that are not JSON objects are skipped, so the number of friends
                        // reported can be lower than the array length.
                        for(int i = 0, n= appFriendArray.length(); i<n; i++){
                            JSONObject o = appFriendArray.optJSONObject(i);
                            if(o != null) {
                                String userid = o.optString("id");
                                String nickname = o.optString("name");

                                String img = "";
                                String subImg = "";

                                JSONObject picObject = o.optJSONObject("picture");
                                picObject = picObject.optJSONObject("data");
                                img = picObject.optString("url");

                                JNI_KakaoAddGameFriendList(userid, nickname, img, subImg);
                            }
                        }

                        // Started only after the first list has been delivered, so every game
                        // friend reaches native code before any general friend.
                        GraphRequest newrequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/invitable_friends", new GraphRequest.Callback() {

                            @Override
                            public void onCompleted(GraphResponse response) {
                                if(response.getError() != null){
                                    Log.d("HLFacebook", "error on getFriendList:" + response.getError().getErrorMessage());
                                    //exception log등 탐색용기능 추가
                                    Log.d("facebookGraphAPI", ""+response.getError().getErrorMessage());
                                    return;
                                } else {
                                    Log.d("HLFacebook", "complete getFriendList successfully");
                                }

                                JSONObject object = response.getJSONObject();
                                JSONArray friendArray = object.optJSONArray("data");

                                for(int i = 0, n= friendArray.length(); i<n; i++){
                                    JSONObject o = friendArray.optJSONObject(i);
                                    if(o != null) {
                                        String userid = o.optString("id");
                                        String nickname = o.optString("name");

                                        String img = "";
                                        String subImg = "";

                                        JSONObject picObject = o.optJSONObject("picture");
                                        picObject = picObject.optJSONObject("data");
                                        img = picObject.optString("url");

                                        Log.d("HLFacebook", userid);
                                        Log.d("HLFacebook", nickname);
                                        Log.d("HLFacebook", img);

                                        JNI_KakaoAddGeneralFriendList(userid, nickname, img, subImg);
                                    }
                                }

                                // Sent only after the second request succeeds and its entries are
                                // delivered.
                                JNI_KakaoGetFrienListComplete();
                            }
                        });

                        Bundle newparams = new Bundle();
                        newparams.putString("fields", "id,name,picture");
                        // Each request asks for at most 300 entries, and only that first page is
                        // read; no further pages are requested.
                        newparams.putString("limit", "300");
                        newrequest.setParameters(newparams);
                        newrequest.setHttpMethod(HttpMethod.GET);
                        newrequest.executeAsync();
                    }
                });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture");
                // Same fields and limit as the second request, so both lists are reported in the
                // same shape.
                parameters.putString("limit", "300");
                request.setParameters(parameters);
                request.setHttpMethod(HttpMethod.GET);
                request.executeAsync();
            }
        });
    }

    /**
     * Explains guest login before it happens; 確認 lets native code continue with guest login, while
     * 取消 dismisses and sends no callback.
     */
    public static void CPP_kakaoGuestLoginInfoAlert(){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(_SmallActivity);
                builder.setTitle("注意");
                builder.setMessage("若您選擇快速登入，在更換、重置手機或是刪除遊戲時，之前遊玩的所有遊戲紀錄將會被刪除。另外，為符合遊戲進行規章，強烈建議您使用Facebook進行登入.");
                builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        JNI_KakaoGuestLoginComplete();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });
    }

    /**
     * Opens a game-request dialog to one friend. Success and error show an alert and report "1" or
     * "0" with type and friendID, while cancel only logs, so native code gets no callback when the
     * user backs out.
     */
    public static void CPP_KakaoSendMessage(final String friendID, final String message, final int type, final int msgNum){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // setTo takes the single friendID, so each call addresses exactly one recipient.
                GameRequestContent content = new GameRequestContent.Builder().setMessage(message).setTo(friendID).build();
                GameRequestDialog requestDialogue = new GameRequestDialog(_SmallActivity);

                // Registered on the shared manager, so the result only arrives if the activity
                // forwards it through HHB_KakaoOnActivityResult.
                requestDialogue.registerCallback(_mySingleton.FBCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        Log.d("Facebook", "Invite was executed successfully");

                        String message = "Facebook message sending success";

                        MessageUtil.alert(_SmallActivity, message);

                        JNI_KakaosendMessageComplete("1", type, friendID);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Facebook", "Invite was canceled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.d("Facebook", "an error occurred in invitement");
                        e.printStackTrace();

                        String errorString = "";
                        // A null localized message leaves the alert text empty rather than passing
                        // null.
                        if(e.getLocalizedMessage() != null){
                            errorString = e.getLocalizedMessage();
                        }

                        MessageUtil.alert(_SmallActivity, errorString);

                        JNI_KakaosendMessageComplete("0", type, friendID);
                    }
                });

                requestDialogue.show(content);
            }
        });
    }

    /**
     * Only shows the one-minute interval notice; any timing check happens elsewhere.
     */
    public static void CPP_KakaoSendMessageInfoAlert(){
        _SmallActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                String errorMessage = "Message sending interval is 1 minute";
                MessageUtil.alert(_SmallActivity,"Alert", errorMessage);
            }
        });
    }

    /**
     * Passes both tokens to native code unchanged, on whichever thread calls it.
     */
    public void kakaoAccessTokenSet(final String aAccessToken, final String aRefreshToken){
        JNI_KakaoAccessTokenComplete(aAccessToken, aRefreshToken);
    }

} // class

/* Stand-in for the game's native engine (see Engine): it takes the JNI_ natives of KakaoJniMgr. */
package engine;

import com.dorrotro.smallTW.KakaoJniMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * None of these answers anything. Int arguments such as aWhereCall are recorded as decimal text
 * beside the strings.
 */
@Implements(KakaoJniMgr.class)
public class ShadowKakaoJniMgr {
    @Implementation
    protected static void JNI_KakaoLogInSuccess() {
        Engine.record("JNI_KakaoLogInSuccess");
    }

    @Implementation
    protected static void JNI_KakaoAccessTokenComplete(String aAccessToken, String aRefreshToken) {
        Engine.record("JNI_KakaoAccessTokenComplete", aAccessToken, aRefreshToken);
    }

    @Implementation
    protected static void JNI_KakaoLogoutComplete() {
        Engine.record("JNI_KakaoLogoutComplete");
    }

    @Implementation
    protected static void JNI_KakaoUnregisterComplete() {
        Engine.record("JNI_KakaoUnregisterComplete");
    }

    @Implementation
    protected static void JNI_KakaoGetLocalUserComplete(String aNickname, String aUserID, String aImageURL, String aBackImageURL, String aGuest, int aWhereCall) {
        Engine.record("JNI_KakaoGetLocalUserComplete", aNickname, aUserID, aImageURL, aBackImageURL, aGuest, aWhereCall);
    }

    @Implementation
    protected static void JNI_KakaoAddGameFriendList(String aUserID,  String aNickname, String aImageURL, String aBackImageURL) {
        Engine.record("JNI_KakaoAddGameFriendList", aUserID, aNickname, aImageURL, aBackImageURL);
    }

    @Implementation
    protected static void JNI_KakaoAddGeneralFriendList(String aUserID,  String aNickname, String aImageURL, String aBackImageURL) {
        Engine.record("JNI_KakaoAddGeneralFriendList", aUserID, aNickname, aImageURL, aBackImageURL);
    }

    @Implementation
    protected static void JNI_KakaoGetFrienListComplete() {
        Engine.record("JNI_KakaoGetFrienListComplete");
    }

    @Implementation
    protected static void JNI_KakaoGuestLoginComplete() {
        Engine.record("JNI_KakaoGuestLoginComplete");
    }

    @Implementation
    protected static void JNI_KakaosendMessageComplete(String aSuccess, int aWhereCall, String aMsgID) {
        Engine.record("JNI_KakaosendMessageComplete", aSuccess, aWhereCall, aMsgID);
    }
}

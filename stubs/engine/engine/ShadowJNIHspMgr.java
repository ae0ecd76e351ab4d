/* Stand-in for the game's native engine (see Engine): it takes the JNI_ natives of JNIHspMgr. */
package engine;

import com.dorrotro.smallTW.JNIHspMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method here only records its name and arguments in Engine.calls and changes no game state.
 * JNI_getTextFieldLength and JNI_retTnkReward answer whatever a test last put in
 * Engine.textFieldLength and Engine.acceptReward.
 */
@Implements(JNIHspMgr.class)
public class ShadowJNIHspMgr {
    @Implementation
    protected void JNI_init() {
        Engine.record("JNI_init");
    }

    @Implementation
    protected boolean JNI_retTnkReward(long point, String orderid) {
        Engine.record("JNI_retTnkReward", point, orderid);
        return Engine.acceptReward;
    }

    @Implementation
    protected void JNI_replaceUnzipApkScene(String toPath, boolean currentExist) {
        Engine.record("JNI_replaceUnzipApkScene", toPath, currentExist);
    }

    @Implementation
    protected void JNI_xApkStateBranchProc(int type) {
        Engine.record("JNI_xApkStateBranchProc", type);
    }

    @Implementation
    protected void JNI_movieEnd() {
        Engine.record("JNI_movieEnd");
    }

    @Implementation
    protected void JNI_replaceMenuScene() {
        Engine.record("JNI_replaceMenuScene");
    }

    @Implementation
    protected void JNI_retNickName(String nickname) {
        Engine.record("JNI_retNickName", nickname);
    }

    @Implementation
    protected void JNI_retMyDiaryMent(String myDiary) {
        Engine.record("JNI_retMyDiaryMent", myDiary);
    }

    @Implementation
    protected void JNI_retCouponNum(String couponNum) {
        Engine.record("JNI_retCouponNum", couponNum);
    }

    @Implementation
    protected void JNI_retSendRecommender(String recommender) {
        Engine.record("JNI_retSendRecommender", recommender);
    }

    @Implementation
    protected void JNI_showNickName(String nickname) {
        Engine.record("JNI_showNickName", nickname);
    }

    @Implementation
    protected void JNI_setNicknameWithCheck(String nickName) {
        Engine.record("JNI_setNicknameWithCheck", nickName);
    }

    @Implementation
    protected void JNI_searchNickName(String nickname) {
        Engine.record("JNI_searchNickName", nickname);
    }

    @Implementation
    protected void JNI_retGuestBookMessage(String message) {
        Engine.record("JNI_retGuestBookMessage", message);
    }

    @Implementation
    protected void JNI_showGuestBookMsg(String message) {
        Engine.record("JNI_showGuestBookMsg", message);
    }

    @Implementation
    protected void JNI_retSavePhoto(String PhotoPath) {
        Engine.record("JNI_retSavePhoto", PhotoPath);
    }

    @Implementation
    protected void JNI_saveminigameData() {
        Engine.record("JNI_saveminigameData");
    }

    @Implementation
    protected int JNI_getTextFieldLength() {
        Engine.record("JNI_getTextFieldLength");
        return Engine.textFieldLength;
    }

    @Implementation
    protected void JNI_xApkSceneUiRefresh(int type) {
        Engine.record("JNI_xApkSceneUiRefresh", type);
    }

    @Implementation
    protected void JNI_refreshUI() {
        Engine.record("JNI_refreshUI");
    }

    @Implementation
    protected void JNI_purchaseResult(int resultCode, String itemId, String orderId, String productId, String payload, String token) {
        Engine.record("JNI_purchaseResult", resultCode, itemId, orderId, productId, payload, token);
    }

    @Implementation
    protected void JNI_purchaseResultTstore(int resultCode, String itemId, String orderId, String productId, String payload, String token) {
        Engine.record("JNI_purchaseResultTstore", resultCode, itemId, orderId, productId, payload, token);
    }
}

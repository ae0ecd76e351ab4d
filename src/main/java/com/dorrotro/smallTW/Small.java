/*
 * Hosts the native game on one activity. onCreate builds a frame holding a hidden text box, takes
 * the shared JNIHspMgr, starts KakaoJniMgr, initialises the engine and registers for push, so the
 * other instance methods rely on onCreate having run first. Public methods open views or services
 * on the engine's request, and each answer goes back through a JNIHspMgr JNI_ method: typed text,
 * purchase results, ad rewards, the saved album photo and the end of a popup movie. Activity
 * results go to the photo step when they match its request code, and then always to KakaoJniMgr.
 * DataEyeChangeValue is static and needs no instance.
 */
package com.dorrotro.smallTW;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.vending.billing.InAppBillingService;
import com.dataeye.DCAccount;
import com.dataeye.DCCoin;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gcm.GCMRegistrar;
import com.tnkfactory.ad.TnkSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: it hosts the engine's frame, and the views that the engine asks for
 * through JNIHspMgr (text box, terms page, popup movie) stand over it.
 */
public class Small extends Activity {

    /** The project number of the push (GCM) sender. */
    public static final String PROJECT_ID = "YOUR_GCM_PROJECT_NUMBER";
    /** The id of the next notification; AlarmReceiver and GCMIntentService advance it. */
    public static int NOTIFY_ID_LAST = 1;

    /**
     * OpenPhotoAlbum starts the picker with this code, and onActivityResult saves an image only
     * when a result comes back with it.
     */
    private static final int REQUEST_PHOTO_ALBUM = 1001;
    /** A paid answer whose signature does not verify against BASE64_PUBLIC_KEY. */
    private static final int PURCHASE_VERIFICATION_FAILED = -1003;
    private static final String TAG = "Small";

    /**
     * Set in onCreate, so getActivity returns null until the first onCreate and the most recently
     * created instance after that.
     */
    private static Small _activity;

    private JNIHspMgr _jniHspMgr;
    private FrameLayout _frame;
    private EditText _textField;
    /**
     * The mode passed to the last OpenKeyBoardTextBox call. It is 0 until then, and
     * afterTextChanged ignores it through its default branch, as it also ignores modes 2, 4 and 5.
     */
    private int _textMode;
    private WebView _agreeMent;
    private VideoView _movie;

    public static Small getActivity() {
        return _activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the engine is initialised below, so getActivity already returns this
        // instance by the time JNIinit runs.
        _activity = this;

        _frame = new FrameLayout(this);
        _textField = new EditText(this);
        // The box starts hidden. OpenKeyBoardTextBox shows it and CloseKeyBoard hides it again.
        _textField.setVisibility(View.GONE);
        _textField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only the nickname, diary and guestbook fields show the text while it is typed.
                switch (_textMode) {
                case 1: _jniHspMgr.JNI_showNickName(s.toString());
                        break;
                case 3: _jniHspMgr.JNI_retMyDiaryMent(s.toString());
                        break;
                case 6: _jniHspMgr.JNI_showGuestBookMsg(s.toString());
                        break;
                default: break;
                }
            }
        });
        // The text box is the frame's first child. Views added later, such as the terms page and
        // the popup movie, are drawn over it because a FrameLayout draws later children on top.
        _frame.addView(_textField, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(_frame);

        // _jniHspMgr has to be set before JNIinit and before any text change, because the text
        // watcher and every answer method call through it.
        _jniHspMgr = JNIHspMgr.sharedJNIHspMgr();
        KakaoJniMgr.sharedKakaoJniMgr();
        _jniHspMgr.JNIinit();

        GCMRegistrar.register(this, PROJECT_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for any other request code, saves nothing and sends the
        // engine nothing.
        if (requestCode == REQUEST_PHOTO_ALBUM && resultCode == RESULT_OK) {
            savePhoto(data.getData());
        }
        // Every result, the photo picker's included, also goes to KakaoJniMgr. The login and
        // game-request screens driven in FacebookTest come back this way.
        KakaoJniMgr.sharedKakaoJniMgr().HHB_KakaoOnActivityResult(requestCode, resultCode, data);
    }

    public void showAgreeMent() {
        // Each call creates a new WebView that shows the agreement page bundled in the app's
        // assets and covers the whole frame.
        _agreeMent = new WebView(this);
        _agreeMent.loadUrl("file:///android_asset/agreement.html");
        _frame.addView(_agreeMent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void HideAgreeMent() {
        _frame.removeView(_agreeMent);
        _agreeMent = null;
    }

    public void showPopupMovie(String filename) {
        _movie = new VideoView(this);
        // On completion, stopPopupMovie clears _movie. A later stop from the engine then returns
        // at the null check, so JNI_movieEnd is sent once per movie.
        _movie.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                stopPopupMovie();
            }
        });
        _movie.setVideoPath(filename);
        _frame.addView(_movie, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _movie.start();
    }

    public void stopPopupMovie() {
        // The movie may have ended already, and then the engine has had its JNI_movieEnd.
        if (_movie == null) {
            return;
        }
        _movie.stopPlayback();
        _frame.removeView(_movie);
        _movie = null;
        _jniHspMgr.JNI_movieEnd();
    }

    /**
     * Opens the one text box of the game: 1 nickname, 2 friend search, 3 diary, 4 coupon,
     * 5 recommender, 6 guestbook. The engine tells how long the text may be.
     */
    public void OpenKeyBoardTextBox(int mode, String text) {
        // The mode is set before setText because setText fires the watcher. For mode 1, the preset
        // text therefore reaches the engine at once through JNI_showNickName.
        _textMode = mode;
        // The limit is asked from the engine at each opening, and the filter also cuts the preset
        // text. With a limit of 8, a 10-character text opens showing only its first 8 characters.
        _textField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(_jniHspMgr.JNI_getTextFieldLength()) });
        _textField.setText(text);
        _textField.setVisibility(View.VISIBLE);
        _textField.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(_textField, InputMethodManager.SHOW_IMPLICIT);
    }

    public void CloseKeyBoard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_textField.getWindowToken(), 0);
        // Hiding the box keeps its text and the mode, so a Send method called after closing still
        // reads what was typed.
        _textField.setVisibility(View.GONE);
    }

    /**
     * Counts the characters now in the box. This is never more than the limit set when the box was
     * opened, and is not the limit itself.
     */
    public int GetTextFieldLength() {
        return _textField.length();
    }

    /**
     * Each Send method below sends this text unchanged to its own JNI_ callback, whatever mode the
     * box was opened in.
     */
    private String typedText() {
        return _textField.getText().toString();
    }

    public void kakaoSetNickName() {
        _jniHspMgr.JNI_retNickName(typedText());
    }

    public void SetNicknameWithCheck() {
        _jniHspMgr.JNI_setNicknameWithCheck(typedText());
    }

    public void SendSearchNickname() {
        _jniHspMgr.JNI_searchNickName(typedText());
    }

    public void SendCouponNum() {
        _jniHspMgr.JNI_retCouponNum(typedText());
    }

    public void SendRecommender() {
        _jniHspMgr.JNI_retSendRecommender(typedText());
    }

    public void SendGuestBook() {
        _jniHspMgr.JNI_retGuestBookMessage(typedText());
    }

    /**
     * Buys itemId through Google Play. resultCode 0 is a verified purchase; any other code is the
     * store's failure, or PURCHASE_VERIFICATION_FAILED.
     */
    public void purchaseItem(String type, String itemId, String payload) {
        Bundle answer = InAppBillingService.purchase(this, type, itemId, payload);
        int resultCode = answer.getInt(InAppBillingService.RESPONSE_CODE);
        String purchaseData = answer.getString(InAppBillingService.INAPP_PURCHASE_DATA);
        // Only a paid answer is checked. A bad signature turns it into
        // PURCHASE_VERIFICATION_FAILED, so the engine sees it as a failure and not as a purchase.
        if (resultCode == InAppBillingService.BILLING_RESPONSE_RESULT_OK
                && !verifyPurchase(purchaseData, answer.getString(InAppBillingService.INAPP_DATA_SIGNATURE))) {
            resultCode = PURCHASE_VERIFICATION_FAILED;
        }
        if (resultCode != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            // On failure the engine gets itemId as both the asked item and the product, plus the
            // caller's payload, with an empty order id and token. PurchaseTest's store code 3
            // arrives as (3, cash_100, , cash_100, payload-1, ).
            _jniHspMgr.JNI_purchaseResult(resultCode, itemId, "", itemId, payload, "");
            return;
        }
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            // On success the fields come from the signed JSON. developerPayload may be absent and
            // becomes an empty string, while a missing orderId, productId or purchaseToken throws
            // and is reported as a verification failure.
            _jniHspMgr.JNI_purchaseResult(resultCode, itemId, purchase.getString("orderId"), purchase.getString("productId"),
                    purchase.optString("developerPayload"), purchase.getString("purchaseToken"));
        } catch (JSONException e) {
            Log.e(TAG, "purchase data unreadable", e);
            _jniHspMgr.JNI_purchaseResult(PURCHASE_VERIFICATION_FAILED, itemId, "", itemId, payload, "");
        }
    }

    /** Google Play signs the purchase data with SHA1withRSA; the app's public key checks it. */
    private static boolean verifyPurchase(String purchaseData, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(GameDataConstants.BASE64_PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "purchase signature not verified", e);
            // Any exception gives false, including a null purchase data string, a malformed Base64
            // signature or an unusable key. The purchase is then reported as
            // PURCHASE_VERIFICATION_FAILED.
            return false;
        }
    }

    /** Hands the engine each ad reward not yet given; one it accepts is confirmed to Tnk. */
    public void tnkRewardReplay() {
        // Each reward is passed as (amount, id). Only one the engine accepts is confirmed. A
        // declined reward is offered again on the next replay, as PurchaseTest shows.
        for (Map.Entry<String, Long> reward : TnkSession.queryRewards(this).entrySet()) {
            if (_jniHspMgr.JNI_retTnkReward(reward.getValue(), reward.getKey())) {
                TnkSession.confirmReward(this, reward.getKey());
            }
        }
    }

    public void OpenPhotoAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO_ALBUM);
    }

    /** Copies the picked image into the app's files, where the engine reads it. */
    private void savePhoto(Uri image) {
        // The file name is fixed and FileOutputStream truncates, so each new pick replaces the
        // previous photo.
        File photo = new File(getFilesDir(), "album_photo");
        try {
            InputStream in = getContentResolver().openInputStream(image);
            OutputStream out = new FileOutputStream(photo);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "photo not saved", e);
            // Any IOException, including one from opening the picked URI, returns before the
            // callback, so the engine hears nothing about that pick.
            return;
        }
        _jniHspMgr.JNI_retSavePhoto(photo.getPath());
    }

    public void closeApplication() {
        finish();
    }

    public void sendFBShare(String value) {
        // The string is parsed as a URI and shared as link content through Facebook's share
        // dialog.
        ShareDialog.show(this, new ShareLinkContent.Builder().setContentUrl(Uri.parse(value)).build());
    }

    /* DataEye */
    public static void DataEyeChangeValue(int type, int nowValue, int gainValue, boolean isInitial) {
        String coinType = String.valueOf(type);
        // Worked from AnalyticsTest: (1, 500, 0, true) sets coin 1 to 500, (1, 520, 20, false)
        // logs a gain of 20 with a total of 520, and (2, 480, -40, false) logs a loss of 40 with a
        // total of 480. A gain of 0 counts as a gain.
        if (isInitial) {
            DCCoin.setCoinNum(nowValue, coinType);
        } else if (gainValue >= 0) {
            DCCoin.gain(coinType, gainValue, nowValue);
        } else {
            DCCoin.lost(coinType, -gainValue, nowValue);
        }
    }

    public void processAfterSetSocialID(String socialID) {
        // The social id becomes the analytics account id.
        DCAccount.login(socialID);
    }
}

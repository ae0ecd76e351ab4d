/*
 * Drives the text box that the engine opens for nicknames, diary, guestbook, friend search,
 * coupons and recommenders, and checks which text reaches the engine while typing and which only
 * on send. The box is the frame's first child. Each open first asks the engine for the length
 * limit. Typed text is appended to the field's Editable, so its listeners fire as they would for a
 * keyboard.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;

import engine.Engine;
import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextBoxTest {
    private EditText field;

    @Before
    public void start() throws Exception {
        Small activity = (Small) StartApp.launch();
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        field = (EditText) frame.getChildAt(0);
        // This is the limit the engine answers on every open; 20 leaves room for each text these
        // tests type.
        Engine.textFieldLength = 20;
        Engine.calls.clear();
    }

    /** The engine's call, run on the UI thread as the app posts it. */
    private static void engine(boolean posted) {
        // The boolean argument is never read. Java evaluates the JNIHspMgr call before this body,
        // so idling afterwards runs whatever that call posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String text) {
        field.getText().append(text);
    }

    @Test
    public void nicknameShowsWhileTypingAndIsSentBothWays() {
        engine(JNIHspMgr.OpenKeyBoardNickName());
        assertEquals(View.VISIBLE, field.getVisibility());
        type("Tom");
        engine(JNIHspMgr.kakaoSetNickName());
        engine(JNIHspMgr.SetNicknameWithCheck());
        // The empty-text show comes from the open itself. One append of Tom gives one more show,
        // and then the two sends each pass the field's text.
        assertEquals(Arrays.asList("JNI_getTextFieldLength()", "JNI_showNickName()", "JNI_showNickName(Tom)", "JNI_retNickName(Tom)", "JNI_setNicknameWithCheck(Tom)"), Engine.calls);
    }

    @Test
    public void diaryOpensWithItsTextAndShowsWhileTyping() {
        engine(JNIHspMgr.OpenKeyBoardMyDiary("Hello"));
        assertEquals("Hello", field.getText().toString());
        type("!");
        assertEquals(Arrays.asList("JNI_getTextFieldLength()", "JNI_retMyDiaryMent(Hello)", "JNI_retMyDiaryMent(Hello!)"), Engine.calls);
    }

    @Test
    public void guestbookShowsWhileTypingAndIsSent() {
        engine(JNIHspMgr.OpenKeyBoardGuestBook());
        type("Hi");
        engine(JNIHspMgr.SendGuestBookMessage());
        assertEquals(Arrays.asList("JNI_getTextFieldLength()", "JNI_showGuestBookMsg()", "JNI_showGuestBookMsg(Hi)", "JNI_retGuestBookMessage(Hi)"), Engine.calls);
    }

    @Test
    public void friendSearchCouponAndRecommenderAreSentOnlyWhenAsked() {
        engine(JNIHspMgr.OpenKeyBoardFindFriend());
        type("Ann");
        engine(JNIHspMgr.SendSearchNickname());
        engine(JNIHspMgr.OpenKeyBoardCoupon());
        // Opening the coupon box empties the text that Ann left in the field.
        assertEquals("", field.getText().toString());
        type("CP-1234");
        engine(JNIHspMgr.SendCouponNumJNI());
        engine(JNIHspMgr.OpenKeyBoardRecommender());
        type("Bob");
        engine(JNIHspMgr.SendRecommenderJNI());
        assertEquals(Arrays.asList("JNI_getTextFieldLength()", "JNI_searchNickName(Ann)", "JNI_getTextFieldLength()",
                "JNI_retCouponNum(CP-1234)", "JNI_getTextFieldLength()", "JNI_retSendRecommender(Bob)"), Engine.calls);
    }

    @Test
    public void textIsLimitedToTheEnginesLengthAndTheBoxCloses() {
        Engine.textFieldLength = 5;
        engine(JNIHspMgr.OpenKeyBoardCoupon());
        type("ABCDEFGH");
        assertEquals(5, JNIHspMgr.GetTextFieldLength());
        // The field keeps only the first five of the eight typed characters.
        assertEquals("ABCDE", field.getText().toString());
        engine(JNIHspMgr.CloseKeyBoard());
        assertEquals(View.GONE, field.getVisibility());
    }
}

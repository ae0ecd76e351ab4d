/*
 * Shows and removes the screens that the engine opens over the game through JNIHspMgr's static
 * calls, then checks the views in the activity's content frame and the calls that reach Engine.
 * Those calls post their view work to the main looper, so each test runs idle() before it reads
 * the frame.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import java.util.Arrays;

import engine.Engine;
import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private Small activity;
    private ViewGroup frame;

    @Before
    public void start() throws Exception {
        activity = (Small) StartApp.launch();
        // The frame starts with one child, so a count of 1 later means that each added screen has
        // gone again.
        frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Engine.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsPageShowsOverTheGameAndHides() throws Exception {
        JNIHspMgr.showAgreeMent();
        idle();
        // A shown screen is added as the frame's last child, above the game's own.
        WebView terms = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("file:///android_asset/agreement.html", shadowOf(terms).getLastLoadedUrl());
        // open throws IOException if the asset is absent, so this proves that the loaded page
        // ships with the app.
        activity.getAssets().open("agreement.html").close();
        JNIHspMgr.HideAgreeMent();
        idle();
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void movieEndsByItselfOnce() {
        JNIHspMgr.showPopupMovieJNI("/sdcard/movie/intro.mp4");
        idle();
        VideoView movie = (VideoView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("/sdcard/movie/intro.mp4", shadowOf(movie).getVideoPath());
        // The movie ends by itself and the engine then stops it, yet the end reaches the engine
        // only once.
        shadowOf(movie).getOnCompletionListener().onCompletion(null);
        JNIHspMgr.stopPopupMovieJNI();
        idle();
        assertEquals(1, frame.getChildCount());
        assertEquals(Arrays.asList("JNI_movieEnd()"), Engine.calls);
    }

    @Test
    public void movieStoppedByTheEngine() {
        JNIHspMgr.showPopupMovieJNI("/sdcard/movie/intro.mp4");
        JNIHspMgr.stopPopupMovieJNI();
        idle();
        assertEquals(1, frame.getChildCount());
        assertEquals(Arrays.asList("JNI_movieEnd()"), Engine.calls);
    }

    @Test
    public void closeApplicationFinishesTheGame() {
        JNIHspMgr.closeApplication();
        idle();
        assertTrue(activity.isFinishing());
    }
}

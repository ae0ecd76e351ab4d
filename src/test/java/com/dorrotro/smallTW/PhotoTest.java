/*
 * Robolectric tests of the album photo path: a pick opened through JNIHspMgr is answered with an
 * image, whose bytes must end up in the app's files and whose path must reach the engine.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import engine.Engine;
import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private Small activity;
    private Intent picker;

    @Before
    public void start() throws Exception {
        activity = (Small) StartApp.launch();
        Engine.calls.clear();
        // The picker start is posted, so the looper is idled before the started intent is read.
        JNIHspMgr.OpenPhotoAlbumJNI();
        shadowOf(Looper.getMainLooper()).idle();
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void pickedPhotoIsSavedForTheEngine() throws Exception {
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
        // The resolver returns these bytes for the image URI, and the saved file must match them
        // exactly.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        File saved = new File(activity.getFilesDir(), "album_photo");
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(saved.toPath())));
        assertEquals(Arrays.asList("JNI_retSavePhoto(" + saved.getPath() + ")"), Engine.calls);
    }

    @Test
    public void cancelledPickSendsNothing() {
        // A cancelled pick must write no file callback and send the engine nothing.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), Engine.calls);
    }
}

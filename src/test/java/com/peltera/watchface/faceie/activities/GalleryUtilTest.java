/*
 * Drives GalleryUtil under Robolectric through the pick request and checks both outcomes against
 * the stored preference and the saved file. pickAndAnswer seeds backgroundImageSelection with 5 so
 * that a change to 0, or no change, can be seen. It then answers the pick intent with the given
 * code and data and asserts that the activity passes that code back as its own result.
 */
package com.peltera.watchface.faceie.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryUtilTest {

    /**
     * The path GalleryUtil writes to, rebuilt here so the tests can check the file directly.
     */
    private final File backgroundImage = new File(Environment.getExternalStorageDirectory(),
            "PelteRa/WatchFaces/images/background_image.jpg");

    private SharedPreferences pickAndAnswer(int resultCode, Intent data) {
        Activity activity = Robolectric.buildActivity(GalleryUtil.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
        // Seeded before the result is delivered. 5 differs both from the 0 a pick writes and from
        // the default 9 used when reading back.
        prefs.edit().putInt("backgroundImageSelection", 5).commit();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        shadow.receiveResult(pick.intent, resultCode, data);
        assertEquals(resultCode, shadow.getResultCode());
        return prefs;
    }

    @Test
    public void pickedImageBecomesTheBackground() {
        SharedPreferences prefs = pickAndAnswer(Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertNotNull(BitmapFactory.decodeFile(backgroundImage.getAbsolutePath()));
        // A missing key would read as the default 9, so 0 can only come from GalleryUtil's write.
        assertEquals(0, prefs.getInt("backgroundImageSelection", 9));
    }

    @Test
    public void cancelChangesNothing() {
        SharedPreferences prefs = pickAndAnswer(Activity.RESULT_CANCELED, null);
        // A cancel must not create the file, so the test expects it to be absent from the start.
        assertFalse(backgroundImage.exists());
        assertEquals(5, prefs.getInt("backgroundImageSelection", 9));
    }
}

/*
 * Runs SelectWallpaperActivity through its two steps, a pick request and then a UCrop request, by
 * feeding results to the shadow activity. The tests cover the full path to a saved wallpaper.jpg,
 * a save that cannot write and so ends cancelled, and a cancel at either step. Each of these
 * finishes the activity, and a cancel leaves no file. WatchFaceWallpaper reads this same file when
 * it becomes visible.
 */
package com.peltera.watchface.faceie.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.soundcloud.android.crop.Crop;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectWallpaperActivityTest {

    /**
     * WatchFaceWallpaper loads the same path, so an image saved here is what the live wallpaper
     * shows.
     */
    private final File wallpaper = new File(Environment.getExternalStorageDirectory(),
            "PelteRa/WatchFaces/Color Themes/images/wallpaper.jpg");

    @Test
    public void pickedImageIsCroppedSquareAndSavedAsWallpaper() {
        Activity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The picker is requested during setup with no user action, under Crop's REQUEST_PICK
        // code.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The pick result must lead straight to a crop request that carries the picked URI as its
        // input.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The test expects aspect X and Y both equal to the screen width, which makes the crop
        // square, and also a maximum width equal to the screen width.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(width, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(width, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));

        // The test answers with the output URI the request named, just as UCrop does after writing
        // its result there.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        Bitmap saved = BitmapFactory.decodeFile(wallpaper.getAbsolutePath());
        assertNotNull(saved);
        // The saved image must decode, and in this environment the test expects it to be 100
        // pixels wide.
        assertEquals(100, saved.getWidth());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void failedWriteEndsCanceled() throws Exception {
        // The Color Themes folder is created and images is then made a plain file instead of a
        // folder. Saving wallpaper.jpg inside it therefore cannot succeed.
        wallpaper.getParentFile().getParentFile().mkdirs();
        wallpaper.getParentFile().createNewFile();
        Activity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, (Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)));
        // Even after the failed write the activity finishes, reporting RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }

    @Test
    public void cancelAtEitherStepEndsCanceled() {
        // First half: cancelling the picker finishes the activity at once with RESULT_CANCELED.
        Activity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());

        // Second half: a fresh activity gets past the pick and then cancels the crop, which must
        // also finish cancelled.
        activity = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
        shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // No wallpaper.jpg may exist after the crop is cancelled.
        assertTrue(!wallpaper.exists());
    }
}

/*
 * Launches the main activity under Robolectric with the test purchase flag forced on or off and
 * checks the settings fragment's strip of background tiles. Unpaid, each of the ten tiles is
 * tinted grey, and taps neither store a choice nor start an activity. Paid, a tap stores its
 * position under "backgroundImageSelection", moves the highlight background and changes the live
 * preview. Tile 0 opens the gallery, or, once an own image exists on external storage, shows a
 * keep-or-new dialog. The after-method resets the flag so each test starts unpaid unless it sets
 * the flag itself.
 */
package com.peltera.watchface.faceie.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.vending.billing.InAppBilling;
import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.activities.GalleryUtil;
import com.peltera.watchface.faceie.activities.MainActivity;
import com.peltera.watchface.faceie.watchface.FaceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private ActivityController<MainActivity> controller;
    private Activity activity;
    private GridView strip;
    private SharedPreferences prefs;

    /**
     * Sets the purchase flag before the activity is set up, then keeps the activity, its strip and
     * the "FaceIE_Prefs" store that the assertions read.
     */
    private void launch(boolean premium) {
        InAppBilling.setPurchasedForTest(premium);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        strip = activity.findViewById(R.id.settings_fragment);
        prefs = activity.getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
    }

    private ImageView tile(int position) {
        // Idles the main looper first so pending updates land before a child is read; getChildAt
        // only sees tiles that are currently laid out.
        ShadowLooper.idleMainLooper();
        return (ImageView) strip.getChildAt(position);
    }

    // A background pixel of the preview after the next redraw: left of the date, inside the rings
    private int previewBackground(Bitmap face) {
        // Runs main-looper tasks due within the next 30 ms so the preview's next redraw lands
        // before the pixel is sampled.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        return face.getPixel(80, 160);
    }

    private void writeOwnImage(int color) throws Exception {
        // The fixed external-storage file that tile 0 checks: once it exists, tile 0 shows the
        // dialog instead of the gallery.
        File dir = new File(Environment.getExternalStorageDirectory(), "PelteRa/WatchFaces/images");
        dir.mkdirs();
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A single-colour 8 by 8 image, so writing white and then black changes the preview's
        // background pixel.
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "background_image.jpg"))) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @After
    public void unpaid() {
        InAppBilling.setPurchasedForTest(false);
    }

    @Test
    public void unpaidSeesGreyTilesThatDoNothing() {
        launch(false);
        assertEquals(10, strip.getChildCount());
        int grey = activity.getResources().getColor(R.color.mediumdarkgrey);
        for (int i = 0; i < 10; i++) {
            // PorterDuffColorFilter equality compares colour and mode, so this checks the exact
            // grey tint.
            assertEquals(new PorterDuffColorFilter(grey, PorterDuff.Mode.SRC_ATOP), tile(i).getColorFilter());
            assertNull(tile(i).getBackground());
        }
        // Taps a normal tile and the own-image tile; the default -1 read back shows nothing was
        // stored, and no activity was started.
        tile(4).performClick();
        tile(0).performClick();
        assertEquals(-1, prefs.getInt("backgroundImageSelection", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidTapStoresTheTileAndMovesTheHighlight() throws Exception {
        launch(true);
        Bitmap face = FaceTestSupport.launcherPreview(activity);
        int shown = previewBackground(face);
        int tint = activity.getResources().getColor(R.color.background2);
        // Paid tiles carry the background2 tint; tile 9 starts with the highlight background and
        // tile 4 without it.
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP), tile(3).getColorFilter());
        assertNotNull(tile(9).getBackground());
        assertNull(tile(4).getBackground());

        tile(4).performClick();
        assertEquals(4, prefs.getInt("backgroundImageSelection", -1));
        // Rebuilds the rows through the adapter instead of reading strip children, so the check
        // sees the adapter's current highlight.
        assertNotNull(strip.getAdapter().getView(4, null, strip).getBackground());
        assertNull(strip.getAdapter().getView(9, null, strip).getBackground());
        assertNotEquals(shown, previewBackground(face));

        // A new own image saved while the launcher is away shows when it comes back
        writeOwnImage(Color.WHITE);
        // commit writes synchronously, so the preview draws selection 0, the white own image,
        // before the baseline pixel is taken.
        prefs.edit().putInt("backgroundImageSelection", 0).commit();
        shown = previewBackground(face);
        // The black image replaces the white one between pause and resume, so the changed pixel
        // shows the file is read again on return.
        controller.pause();
        writeOwnImage(Color.BLACK);
        controller.resume();
        assertNotEquals(shown, previewBackground(face));
    }

    @Test
    public void ownImageTileOpensTheGalleryOrTheKeepOrNewDialog() throws Exception {
        launch(true);
        // With no own image saved yet, the tap starts GalleryUtil directly.
        tile(0).performClick();
        assertEquals(GalleryUtil.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        writeOwnImage(Color.BLACK);
        tile(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button keeps the saved image: selection 0 is stored and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, prefs.getInt("backgroundImageSelection", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tile(0).performClick();
        // The negative button starts GalleryUtil to choose a new image.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GalleryUtil.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.peltera.watchface.faceie.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.vending.billing.InAppBilling;
import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.activities.GalleryUtil;
import com.peltera.watchface.faceie.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Activity activity;
    private GridView strip;
    private SharedPreferences prefs;

    private void launch(boolean premium) {
        InAppBilling.setPurchasedForTest(premium);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        strip = activity.findViewById(R.id.settings_fragment);
        prefs = activity.getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
    }

    private ImageView tile(int position) {
        ShadowLooper.idleMainLooper();
        return (ImageView) strip.getChildAt(position);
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
            assertEquals(new PorterDuffColorFilter(grey, PorterDuff.Mode.SRC_ATOP), tile(i).getColorFilter());
            assertNull(tile(i).getBackground());
        }
        tile(4).performClick();
        tile(0).performClick();
        assertEquals(-1, prefs.getInt("backgroundImageSelection", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidTapStoresTheTileAndMovesTheHighlight() {
        launch(true);
        int tint = activity.getResources().getColor(R.color.background2);
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP), tile(3).getColorFilter());
        assertNotNull(tile(9).getBackground());
        assertNull(tile(4).getBackground());

        tile(4).performClick();
        assertEquals(4, prefs.getInt("backgroundImageSelection", -1));
        assertNotNull(strip.getAdapter().getView(4, null, strip).getBackground());
        assertNull(strip.getAdapter().getView(9, null, strip).getBackground());
    }

    @Test
    public void ownImageTileOpensTheGalleryOrTheKeepOrNewDialog() throws Exception {
        launch(true);
        tile(0).performClick();
        assertEquals(GalleryUtil.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        File dir = new File(Environment.getExternalStorageDirectory(), "PelteRa/WatchFaces/images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "background_image.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tile(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, prefs.getInt("backgroundImageSelection", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tile(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GalleryUtil.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

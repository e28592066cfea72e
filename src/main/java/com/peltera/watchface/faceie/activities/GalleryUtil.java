/*
 * Shows no screen of its own. onCreate opens the image picker at once, and the picker's answer
 * comes back through onActivityResult. There the chosen image is decoded, written as a JPEG into
 * the shared external images folder and recorded in FaceIE_Prefs, and the activity then finishes
 * with RESULT_OK. Any other answer, or an IOException while saving, finishes with RESULT_CANCELED
 * and leaves the stored selection as it was.
 */
package com.peltera.watchface.faceie.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks the user's own background image, saves it as background_image.jpg and selects it
 * ("backgroundImageSelection" 0). A cancel changes nothing.
 */
public class GalleryUtil extends Activity {

    /**
     * MainActivity opens the same preferences file, and its listener sees the selection written
     * below only through it.
     */
    private final String SHARED_PREF_NAME = "FaceIE_Prefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crop.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful answer to the pick request saves anything. A cancel, or a result for
        // another request code, ends cancelled.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "PelteRa/WatchFaces/images");
                dir.mkdirs();
                FileOutputStream fOut = new FileOutputStream(new File(dir, "background_image.jpg"));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.close();

                // Written only after the JPEG is closed, so anything reacting to this key sees it
                // once the file is complete. commit writes synchronously before finish.
                getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                        .putInt("backgroundImageSelection", 0).commit();
                setResult(RESULT_OK);
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // Every branch reaches this line, so the activity closes after each picker answer.
        finish();
    }
}

/*
 * Lets the user pick an image, crops it to a square as wide as the wallpaper and writes it as a
 * JPEG to a fixed file on external storage for the caller. onCreate works out the width and opens
 * the picker. onActivityResult first gets the pick result, which starts beginCrop, and then the
 * crop result, which goes to handleCrop. The crop passes through a file named "cropped" in the app
 * cache before it is re-encoded into wallpaper.jpg. wallpaperWidth must be set before any crop
 * starts, because it fixes both the aspect ratio and the largest output size.
 */
package com.peltera.watchface.faceie.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks an image, crops it to the wallpaper size and saves it as the wallpaper image.
 */
public class SelectWallpaperActivity extends Activity {

    private final String TAG = SelectWallpaperActivity.class.getSimpleName();

    private final int GALLERY_ACTIVITY_CODE = 201;
    private final int RESULT_CROP = 401;
    private final String SHARED_PREF_NAME = "FaceIE_Prefs";

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefEditor;

    private static final int RESULT_SELECT_IMAGE = 100;

    public static final int MEDIA_TYPE_IMAGE = 1;
    private int wallpaperWidth;
    private int screenWidth;
    private int screenHeight;
    /**
     * The wallpaper file that handleCrop last wrote; it is assigned only there.
     */
    private File image;

    /**
     * This activity has no layout of its own. It opens the picker at once, and it finishes with
     * RESULT_OK once the crop is saved, or with RESULT_CANCELED when a step is cancelled or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // intializing the sharedPreferences
        sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize gives the full physical display size, including areas the system bars cover.
        display.getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // A stored "wallpaperSize" of 0 selects the wallpaper manager's desired minimum width. Any
        // other value, including the default 1 when nothing is stored, uses the real screen width.
        if (sharedPrefs.getInt("wallpaperSize", 1) == 0)
            wallpaperWidth = WallpaperManager.getInstance(this).getDesiredMinimumWidth();
        else
            wallpaperWidth = screenWidth;

        // The picker's result comes back to onActivityResult with Crop.REQUEST_PICK.
        Crop.pickImage(this);
    }

    private void beginCrop(Uri source) {

        // Every crop overwrites this one cache file, and handleCrop reads it back through
        // UCrop.getOutput.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // Passing the same value for both ratio sides forces a square. With a 1080-pixel
        // wallpaperWidth, the result is at most 1080x1080.
        UCrop.of(source, destination).withAspectRatio(wallpaperWidth, wallpaperWidth)
                .withMaxResultSize(wallpaperWidth, wallpaperWidth).start(SelectWallpaperActivity.this);

    }

    /**
     * On success the crop is re-encoded as JPEG at quality 50 into the fixed wallpaper.jpg,
     * replacing any earlier one. A failed read or write ends the activity with RESULT_CANCELED.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            try {
                // A failure to read the cropped image throws IOException, which the outer catch
                // turns into RESULT_CANCELED.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), UCrop.getOutput(result));
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "PelteRa/WatchFaces/Color Themes/images");
                image = new File(dir, "wallpaper.jpg");

                if (!dir.exists()) {
                    // mkdirs creates every missing parent folder, and its result is not checked. A
                    // folder that can't be made shows up as an exception when the stream opens.
                    dir.mkdirs();
                }

                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(image);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closing here can itself throw IOException, and the outer catch handles that.
                    if (fOut != null) fOut.close();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                // The result carries no data, because the caller finds the image at its fixed
                // path.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A picker-library error only shows its message as a toast. No result is set on this
            // path.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel at either step, pick or crop, ends the activity with RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED) {
            Intent newIntent = new Intent();
            setResult(RESULT_CANCELED, newIntent);
            finish();
        }
        // A finished crop comes back with UCrop.REQUEST_CROP. A crop error reported by UCrop ends
        // with RESULT_CANCELED.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            setResult(RESULT_CANCELED);
            finish();
        }

        // Crop the picked image, or save the cropped one
        if (requestCode == Crop.REQUEST_PICK) {
            // Only a successful pick starts the crop, using the Uri of the picked image.
            if (resultCode == RESULT_OK) {
                beginCrop(data.getData());
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }


    }

}

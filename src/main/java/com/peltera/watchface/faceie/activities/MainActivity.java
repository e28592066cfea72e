/*
 * Builds a square preview of the face, sized to the shorter screen side and drawn into the
 * layout's ImageView, and ties its refresh to the activity lifecycle. onPause ends the refresh,
 * and onResume reloads the background and starts drawing again. A listener on FaceIE_Prefs reloads
 * the background as soon as backgroundImageSelection changes, but only once the face reports
 * ready. onDestroy removes the listener and reports the face hidden.
 */
package com.peltera.watchface.faceie.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.watchface.DrawWatchFace;

/**
 * The launcher: the live preview of the face above the settings.
 */
public class MainActivity extends Activity {

    private DrawWatchFace drawWatchFace;
    private SharedPreferences sharedPrefs;

    // Kept in a field: SharedPreferences holds its listeners only weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if ("backgroundImageSelection".equals(key) && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.setBackgroundImage();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView imageView = (ImageView) findViewById(R.id.watch_preview_imageView);
        // Taking the shorter of width and height lets the square preview fit either orientation: a
        // 720x1280 screen gives 720.
        int size = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        drawWatchFace = new DrawWatchFace(this, imageView, false, size);
        drawWatchFace.createWatch();

        // GalleryUtil writes the background selection to this same file.
        sharedPrefs = getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
        sharedPrefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        drawWatchFace.endWatchRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new own image saved by GalleryUtil under an unchanged selection 0 shows on return.
        if (drawWatchFace.isWatchfaceReady()) {
            drawWatchFace.setBackgroundImage();
        }
        // Ending any running refresh before start means resume does not depend on onPause having
        // already ended it.
        drawWatchFace.endWatchRefresh();
        drawWatchFace.start();
    }

    @Override
    protected void onDestroy() {
        // Removed first, so no preference change reaches a face that is being shut down.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        drawWatchFace.onVisibilityChanged(false);
        super.onDestroy();
    }
}

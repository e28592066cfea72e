package com.peltera.watchface.faceie.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.watchface.DrawWatchFace;

/**
 * The launcher: the live preview of the face above the settings.
 */
public class MainActivity extends Activity {

    private DrawWatchFace drawWatchFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView imageView = (ImageView) findViewById(R.id.watch_preview_imageView);
        int size = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        drawWatchFace = new DrawWatchFace(this, imageView, false, size);
        drawWatchFace.createWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        drawWatchFace.endWatchRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        drawWatchFace.endWatchRefresh();
        drawWatchFace.start();
    }

    @Override
    protected void onDestroy() {
        drawWatchFace.onVisibilityChanged(false);
        super.onDestroy();
    }
}

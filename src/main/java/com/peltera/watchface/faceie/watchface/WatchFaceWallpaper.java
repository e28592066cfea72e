/*
 * Each engine owns a DrawWatchFace sized to half the shorter screen side. While visible, it
 * redraws once a second through a Handler that re-posts drawRunner after every frame. Becoming
 * visible reloads wallpaper.jpg from external storage, so a newly saved image appears the next
 * time the wallpaper shows. Becoming hidden, or being destroyed, removes the pending redraw.
 * Home-screen scrolling stores xOffset and redraws at once, and drawFrame(Canvas) turns that
 * offset into a horizontal shift of both the image and the face.
 */
package com.peltera.watchface.faceie.watchface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * The live wallpaper: the face in its watch frame over the image that SelectWallpaperActivity
 * saved, following the home-screen offset.
 */
public class WatchFaceWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WatchEngine();
    }

    class WatchEngine extends Engine {

        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private DrawWatchFace drawWatchFace;
        private Bitmap wallpaperBitmap;
        /**
         * The launcher's offset runs from 0 on the leftmost page to 1 on the rightmost. The
         * starting 0.5 centres the image until the first offset callback arrives.
         */
        private float xOffset = 0.5f;
        private boolean visible = false;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Half the shorter side: a 1080x1920 screen gives a 540-pixel face.
            int size = Math.min(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels) / 2;
            drawWatchFace = new DrawWatchFace(WatchFaceWallpaper.this, null, false, size);
            drawWatchFace.resetEverything();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                File image = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "PelteRa/WatchFaces/Color Themes/images/wallpaper.jpg");
                // With no file there is no image, and drawFrame then only fills the screen with
                // black behind the face.
                wallpaperBitmap = image.exists() ? BitmapFactory.decodeFile(image.getAbsolutePath()) : null;
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            this.xOffset = xOffset;
            drawFrame();
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawRunner);
            super.onDestroy();
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas can return null while the surface is not ready. That frame is skipped,
            // but the next redraw is still scheduled while the wallpaper is visible.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                drawFrame(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // Removing first keeps at most one redraw pending, even when offset or visibility
            // changes add frames between ticks.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 1000);
            }
        }

        // A wallpaper image wider than the screen scrolls with the home screen, and with
        // "wallpaperSize" 0 the face follows it at the image's centre
        void drawFrame(Canvas canvas) {
            // The scroll range is how much wider the image is than the canvas. With no image, or
            // one no wider than the screen, the range is 0 and nothing scrolls.
            int width = wallpaperBitmap == null ? canvas.getWidth() : Math.max(wallpaperBitmap.getWidth(), canvas.getWidth());
            // Example: a 2160-wide image on a 1080 canvas at xOffset 0.5 gives left -540, showing
            // the image's middle, and a face centre of -540 + 1080 = 540.
            float left = -xOffset * (width - canvas.getWidth());
            canvas.drawColor(Color.BLACK);
            if (wallpaperBitmap != null) {
                canvas.drawBitmap(wallpaperBitmap, left, 0, null);
            }
            drawWatchFace.onDraw();
            // The face gets the image's centre x, so it moves with the image as the home screen
            // scrolls.
            drawWatchFace.setLiveWallpaper(canvas, left + width / 2f);
        }
    }
}

/*
 * Writes a solid red wallpaper image to the external-storage path the live wallpaper reads and
 * sets placement 3. It then draws one 480 by 800 frame of the engine and checks that the image
 * fills the background while the face covers the point the placement puts it at. It then sets
 * "wallpaperSize" 0, reports new offsets and draws again to check that the face has moved.
 */
package com.peltera.watchface.faceie.watchface;

import static com.peltera.watchface.faceie.watchface.FaceTestSupport.prefs;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceWallpaperTest {

    private static boolean red(int pixel) {
        // JPEG is lossy, so red is matched with tolerances instead of exactly 0xFFFF0000.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void frameDrawsTheFaceAtItsPlacementOverTheWallpaperImage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "PelteRa/WatchFaces/Color Themes/images");
        dir.mkdirs();
        Bitmap image = Bitmap.createBitmap(960, 960, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wallpaper.jpg"))) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        prefs().edit().putInt("wallpaperPlacement", 3).commit();

        WatchFaceWallpaper.WatchEngine engine = (WatchFaceWallpaper.WatchEngine)
                Robolectric.setupService(WatchFaceWallpaper.class).onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(screen));

        // Placement 3 ends the 237 px watch at two thirds of the height: its centre is at y 410
        assertTrue(red(screen.getPixel(240, 150)));
        // y 150 lies above the face and shows the image; the centre at y 410 is covered.
        assertTrue(!red(screen.getPixel(240, 410)));

        // With "wallpaperSize" 0 the face follows the image's centre as the home screen scrolls
        prefs().edit().putInt("wallpaperSize", 0).commit();
        // The arguments are xOffset 0, yOffset 0 and an xOffsetStep of 0.5; after the redraw, x
        // 240 shows the image and x 470 is covered by the face.
        engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
        engine.drawFrame(new Canvas(screen));
        assertTrue(red(screen.getPixel(240, 410)));
        assertTrue(!red(screen.getPixel(470, 410)));
    }
}

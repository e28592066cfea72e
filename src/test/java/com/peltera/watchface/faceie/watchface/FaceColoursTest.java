/*
 * Renders a 300 px analog face with native graphics into an ImageView and samples fixed pixels to
 * check the ring colours. It covers a saved hour colour, ambient outline mode with rings in the
 * ambient colour and no blue seconds ring, and always-ambient greyscale mode with a white hour
 * ring on black. Before each test the analog zone is pinned to one showing six o'clock, so the
 * sampled points fall on the same parts of the face whatever the real time.
 */
package com.peltera.watchface.faceie.watchface;

import static com.peltera.watchface.faceie.watchface.FaceTestSupport.prefs;
import static com.peltera.watchface.faceie.watchface.FaceTestSupport.startFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Reads the pixels of a 300 px face showing six o'clock: the hour ring then covers three o'clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceColoursTest {

    // Three o'clock on the hour ring (radius 0.43), on the seconds ring (0.47), and inside the face
    private static final int[] HOUR_RING = {279, 150}, SECONDS_RING = {291, 150}, INSIDE = {150, 250};

    @Before
    public void sixOClock() {
        prefs().edit().putString("analogTimeZoneSelectedId", FaceTestSupport.zoneShowingHour(6)).commit();
    }

    private Bitmap face() throws InterruptedException {
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        // startFace waits until the face reports ready, so the drawable then holds a drawn frame.
        startFace(imageView);
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Points are x then y; the hour-ring point is 150 + 0.43 × 300 = 279 across, at the centre
     * height of 150.
     */
    private static int pixel(Bitmap face, int[] point) {
        return face.getPixel(point[0], point[1]);
    }

    @Test
    public void savedColourTintsItsRing() throws Exception {
        prefs().edit().putInt("hoursColorPicker", Color.GREEN).commit();
        assertEquals(Color.GREEN, pixel(face(), HOUR_RING));
    }

    @Test
    public void ambientOutlineModeDrawsTheRingsInTheAmbientColourWithoutSeconds() throws Exception {
        // The seconds colour is blue, so a seconds ring drawn in ambient mode would show blue at
        // SECONDS_RING.
        prefs().edit().putBoolean("inAmbientMode", true).putInt("screenMode", 0)
                .putInt("ambientColorPicker", Color.RED).putInt("secondsColorPicker", Color.BLUE).commit();
        Bitmap face = face();
        assertEquals(Color.RED, pixel(face, HOUR_RING));
        assertNotEquals(Color.BLUE, pixel(face, SECONDS_RING));
    }

    @Test
    public void alwaysAmbientGreyscaleModeTakesTheGreySet() throws Exception {
        // A green hour colour is saved so the white ring shows that greyscale mode overrides it.
        prefs().edit().putBoolean("isAlwaysAmbient", true).putInt("screenMode", 2)
                .putInt("hoursColorPicker", Color.GREEN).commit();
        Bitmap face = face();
        assertEquals(Color.WHITE, pixel(face, HOUR_RING));
        assertEquals(Color.BLACK, pixel(face, INSIDE));
    }
}

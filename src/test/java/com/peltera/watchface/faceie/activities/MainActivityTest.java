/*
 * Checks that the launcher preview keeps redrawing on the main looper while resumed, stops while
 * paused and starts again on resume. Each phase erases the preview bitmap to 0, then advances the
 * looper. A non-zero centre pixel afterwards means a frame was drawn in that time.
 */
package com.peltera.watchface.faceie.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import com.peltera.watchface.faceie.watchface.FaceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void previewIsDrawnAndRedrawnExceptWhilePaused() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Bitmap face = FaceTestSupport.launcherPreview(controller.get());
        // 320 is the shorter display side in this test's configuration, which MainActivity uses as
        // the preview size.
        assertEquals(320, face.getWidth());

        face.eraseColor(0);
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertNotEquals(0, face.getPixel(160, 160));

        controller.pause();
        face.eraseColor(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // No pixel set after 100 ms shows that a paused preview does not redraw at all.
        assertEquals(0, face.getPixel(160, 160));

        controller.resume();
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertNotEquals(0, face.getPixel(160, 160));
    }
}

/*
 * Robolectric tests with native graphics, so real pixels can be read back, check the widget's
 * drawing: one creates a widget through the shadow AppWidgetManager and samples its bitmap for
 * size and ring colour, the other builds a DrawWatchFace directly and checks that a widget bitmap
 * exists once setup completes.
 */
package com.peltera.watchface.faceie.watchface;

import static com.peltera.watchface.faceie.watchface.FaceTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.peltera.watchface.faceie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceWidgetTest {

    @Test
    public void widgetShowsTheFaceInTheChosenFrame() {
        // The preference is written before createWidget, because creating the widget runs the
        // provider's first update, which draws with whatever is stored then.
        prefs().edit().putInt("widgetImage", 2).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int appWidgetId = widgets.createWidget(WatchFaceWidget.class, R.layout.watch_face_widget);

        ImageView view = (ImageView) widgets.getViewFor(appWidgetId);
        Bitmap widget = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The face is half the screen's smaller side (160), the widget 1.4 times that, and the
        // frame's ring runs from 0.5 to 0.74 face sizes from the centre
        assertEquals(224, widget.getWidth());
        // 112 is the centre of the 224-pixel bitmap and 96 is 0.6 face sizes (0.6 × 160), inside
        // the ring's 80 to 118.4 band.
        assertEquals(0xFF212121, widget.getPixel(112 + 96, 112));
        assertEquals(0xFF212121, widget.getPixel(112, 112 - 96));
    }

    @Test
    public void createWatchInWidgetModeFinishesSetup() throws Exception {
        DrawWatchFace face = new DrawWatchFace(RuntimeEnvironment.getApplication(), null, true, 300);
        face.createWatch();
        // Waiting here keeps the bitmap check from running before setup has produced a widget
        // bitmap.
        FaceTestSupport.waitForSetup();
        assertNotNull(face.getWidgetBitmap());
    }
}

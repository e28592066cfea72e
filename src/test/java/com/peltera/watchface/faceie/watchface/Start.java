/*
 * Each method boots one entry point under native graphics, the main activity, the home-screen
 * widget or the live-wallpaper engine, then draws it to a bitmap and writes it as a PNG through
 * save. Nothing is asserted, so a method fails only when something throws. The paths are relative
 * to the working directory, so target/ must already exist or FileOutputStream throws.
 */
package com.peltera.watchface.faceie.watchface;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's parts under Robolectric, as Android would, and writes what each shows as a PNG
 * into target/: mvn -B test -Dtest='Start#launcher' (or #widget, #wallpaper).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launcher() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper for about two seconds (100 × 20 ms) so the result of setup on the
        // background thread is shown before capture.
        FaceTestSupport.waitForSetup();
        View window = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        save(bitmap, "target/launcher.png");
    }

    @Test
    public void widget() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadowManager = shadowOf(appWidgetManager);
        int appWidgetId = shadowManager.createWidget(WatchFaceWidget.class, R.layout.watch_face_widget);
        // The view the shadow inflated for the widget's layout and updates.
        View view = shadowManager.getViewFor(appWidgetId);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(view);
        // The widget view has no window, so a frame hosts it and is measured and laid out at
        // exactly 480 by 480 before drawing.
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 480);
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        save(bitmap, "target/widget.png");
    }

    @Test
    public void wallpaper() throws Exception {
        WatchFaceWallpaper.WatchEngine engine = (WatchFaceWallpaper.WatchEngine)
                Robolectric.setupService(WatchFaceWallpaper.class).onCreateEngine();
        // onCreate and then visible mirror the system's order before a single 480 by 800 frame is
        // drawn.
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(bitmap));
        save(bitmap, "target/wallpaper.png");
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: wrote " + path);
    }
}

package com.peltera.watchface.faceie;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.FrameLayout;


import com.peltera.watchface.faceie.activities.MainActivity;
import com.peltera.watchface.faceie.watchface.WatchFaceWallpaper;
import com.peltera.watchface.faceie.watchface.WatchFaceWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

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
        waitForSetup();
        View window = activity.getWindow().getDecorView();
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
        new WatchFaceWidget().onUpdate(context, appWidgetManager, new int[]{appWidgetId});
        View view = shadowManager.getViewFor(appWidgetId);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(view);
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 480);
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        save(bitmap, "target/widget.png");
    }

    @Test
    public void wallpaper() throws Exception {
        WallpaperService service = Robolectric.setupService(WatchFaceWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        java.lang.reflect.Method drawFrame = engine.getClass().getDeclaredMethod("drawFrame", Canvas.class);
        drawFrame.setAccessible(true);
        drawFrame.invoke(engine, new Canvas(bitmap));
        save(bitmap, "target/wallpaper.png");
    }

    // The preview is set up on a background thread and shown on the main one
    static void waitForSetup() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: wrote " + path);
    }
}

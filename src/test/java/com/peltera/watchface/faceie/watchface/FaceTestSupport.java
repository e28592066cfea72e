package com.peltera.watchface.faceie.watchface;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.peltera.watchface.faceie.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the face as the launcher does, and reads what a frame drew.
 */
public class FaceTestSupport {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
    }

    public static DrawWatchFace startFace(ImageView imageView) throws InterruptedException {
        DrawWatchFace face = new DrawWatchFace(RuntimeEnvironment.getApplication(), imageView, false, 300);
        face.createWatch();
        for (int i = 0; i < 500 && !face.isWatchfaceReady(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return face;
    }

    // The launcher's live preview, once the face is set up
    public static Bitmap launcherPreview(Activity activity) throws InterruptedException {
        ImageView preview = activity.findViewById(R.id.watch_preview_imageView);
        for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    // The face is set up on a background thread and shown on the main one
    public static void waitForSetup() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static ShadowLegacyCanvas frame(DrawWatchFace face) throws Exception {
        Field field = DrawWatchFace.class.getDeclaredField("canvas");
        field.setAccessible(true);
        ShadowLegacyCanvas canvas = (ShadowLegacyCanvas) shadowOf((Canvas) field.get(face));
        canvas.resetCanvasHistory();
        face.onDraw();
        return canvas;
    }

    // The texts of one frame, under Robolectric's legacy graphics
    public static List<String> drawnTexts(DrawWatchFace face) throws Exception {
        ShadowLegacyCanvas canvas = frame(face);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    // The digital hour of one frame: the only text the face aligns right
    public static String drawnHour(DrawWatchFace face) throws Exception {
        ShadowLegacyCanvas canvas = frame(face);
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            if (canvas.getDrawnTextEvent(i).paint.getTextAlign() == Paint.Align.RIGHT) {
                return canvas.getDrawnTextEvent(i).text;
            }
        }
        return null;
    }

    // An Etc zone in which the 12-hour clock now shows the given hour
    public static String zoneShowingHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR);
        int offset = ((hour - utcHour) % 12 + 12) % 12;
        return offset == 0 ? "Etc/GMT" : "Etc/GMT-" + offset;
    }
}

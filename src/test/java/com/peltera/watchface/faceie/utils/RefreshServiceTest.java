/*
 * Checks the refresh service under Robolectric. A face built for the widget with phone battery
 * switched on requests a service start with action "Start". After that, a battery broadcast is
 * stored as "phoneBattery" and drawn by the face, and a minute tick installs a new bitmap in a
 * widget. The tests create and start the service by hand because Robolectric only records start
 * requests.
 */
package com.peltera.watchface.faceie.utils;

import static com.peltera.watchface.faceie.watchface.FaceTestSupport.drawnTexts;
import static com.peltera.watchface.faceie.watchface.FaceTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.widget.ImageView;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.watchface.DrawWatchFace;
import com.peltera.watchface.faceie.watchface.WatchFaceWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void startedServiceKeepsThePhoneBatteryThatTheFaceShows() throws Exception {
        prefs().edit().putBoolean("isPhoneSwitch", true).commit();
        // A face with no image view, whose createWatchWidget call is what issues the start request
        // checked below.
        DrawWatchFace face = new DrawWatchFace(context, null, true, 300);
        face.createWatchWidget();

        Intent start = shadowOf(context).getNextStartedService();
        assertEquals(RefreshService.class.getName(), start.getComponent().getClassName());
        assertEquals("Start", start.getAction());
        // Creates the service and delivers the recorded intent with flags 0 and start id 1, so its
        // receivers are registered before the broadcasts.
        Robolectric.buildService(RefreshService.class, start).create().startCommand(0, 1);

        // Level 42 on a scale of 100 gives the stored and drawn text "42%".
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Broadcasts reach receivers only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("42%", prefs().getString("phoneBattery", null));
        assertTrue(drawnTexts(face).contains("42%"));
    }

    @Test
    public void minuteTickRedrawsTheWidgets() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int appWidgetId = widgets.createWidget(WatchFaceWidget.class, R.layout.watch_face_widget);
        // The drawable before the tick is kept so the check below can compare bitmap identity.
        Drawable before = ((ImageView) widgets.getViewFor(appWidgetId)).getDrawable();
        Robolectric.buildService(RefreshService.class, new Intent("Start")).create().startCommand(0, 1);

        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // assertNotSame compares references, so a new bitmap object must be installed; drawing
        // again into the old one would fail.
        assertNotSame(((BitmapDrawable) before).getBitmap(),
                ((BitmapDrawable) ((ImageView) widgets.getViewFor(appWidgetId)).getDrawable()).getBitmap());
    }
}

/*
 * Once started with Start, registers two receivers for as long as the service lives. Battery
 * broadcasts update phoneBattery in FaceIE_Prefs, and each minute tick rebuilds every placed
 * WatchFaceWidget through its onUpdate. The started flag makes repeated start commands register
 * only once and lets onDestroy unregister only what was registered. START_STICKY asks the system
 * to recreate the service after it is killed. The intent then arrives null and is treated like
 * Start.
 */
package com.peltera.watchface.faceie.utils;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.peltera.watchface.faceie.watchface.WatchFaceWidget;

/**
 * On "Start" it keeps "phoneBattery" ("NN%") from the phone's battery level and redraws the
 * widgets on each minute tick; any other action stops it.
 */
public class RefreshService extends Service {

    private final String SHARED_PREF_NAME = "FaceIE_Prefs";
    private boolean started = false;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // The level is scaled to a percentage: level 45 of scale 50 gives "90%". A missing
            // level reads as -1 and is ignored.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0) {
                getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE).edit()
                        .putString("phoneBattery", Math.round(level * 100f / scale) + "%").commit();
            }
        }
    };

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WatchFaceWidget.class));
            // With no widget placed there is nothing to redraw, so onUpdate is skipped.
            if (appWidgetIds.length > 0) {
                new WatchFaceWidget().onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any action other than Start stops the service. A null intent, as after a sticky restart,
        // falls through and starts it.
        if (intent != null && !"Start".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!started) {
            started = true;
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives as soon
            // as the receiver is registered. ACTION_TIME_TICK reaches only receivers registered in
            // code, as here.
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (started) {
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(timeTickReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * onUpdate renders the face once into a bitmap sized to half the shorter screen side, then pushes
 * that one bitmap to each widget id through RemoteViews. Besides the system's own update calls,
 * RefreshService calls it on every minute tick.
 */
package com.peltera.watchface.faceie.watchface;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.peltera.watchface.faceie.R;

/**
 * The home-screen widget: the face in the watch frame chosen by "widgetImage".
 */
public class WatchFaceWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int size = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels) / 2;
        DrawWatchFace drawWatchFace = new DrawWatchFace(context, null, true, size);
        drawWatchFace.createWatchWidget();
        Bitmap bitmap = drawWatchFace.getWidgetBitmap();

        // Each id gets a fresh RemoteViews, all sharing the one bitmap. An empty id array still
        // draws the face but updates nothing.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.watch_face_widget);
            remoteViews.setImageViewBitmap(R.id.widget_imageView, bitmap);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}

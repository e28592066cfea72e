package com.peltera.watchface.faceie.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {

    /**
     * Decodes a drawable and fits it in a size x size square, keeping its aspect: 400x200 into 100
     * gives 100x50.
     */
    public static Bitmap getBitmapFromResource(Resources resources, int resId, float size) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        float ratio = Math.min(size / bitmap.getWidth(), size / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Hands the action ("Start" keeps the phone battery and the widgets up to date) to the
     * refresh service.
     */
    public static void refreshServiceAction(Context context, String action) {
        context.startService(new Intent(context, RefreshService.class).setAction(action));
    }
}

package com.peltera.watchface.faceie.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.peltera.watchface.faceie.R;

public class WeatherIcons {

    // A condition of -1 means none is known yet; every other condition shares one placeholder icon
    public static Bitmap getWeatherIcon(int condition, Context context) {
        int resId = condition == -1 ? R.drawable.watch_ic_weather_unknown : R.drawable.watch_ic_weather;
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}

package com.peltera.watchface.faceie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared with the watch (weather and the like), kept in the private SharedPreferences file
 * given by name.
 */
public class PelteraData {

    private SharedPreferences sharedPrefs;
    private String key;

    public PelteraData(Context context, String name, String key) {
        this.sharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.key = key;
    }

    public int getInt(String name, int defaultValue) {
        return sharedPrefs.getInt(name, defaultValue);
    }
}

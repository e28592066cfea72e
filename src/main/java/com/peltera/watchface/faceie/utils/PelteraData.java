package com.peltera.watchface.faceie.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values shared with the watch (weather and the like), kept in the private SharedPreferences file
 * given by name.
 */
public class PelteraData {

    private SharedPreferences sharedPrefs;

    public PelteraData(Context context, String name, String key) {
        // The values are kept in plain preferences, so the key is not used.
        this.sharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String name, int defaultValue) {
        return sharedPrefs.getInt(name, defaultValue);
    }
}

/*
 * Creates an images folder inside the app's cache directory when constructed, if it is not already
 * there, and hands it out. ImageLoader stores its files in that folder.
 */
package com.peltera.watchface.faceie.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder where downloaded images are kept.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}

/*
 * displayImage queues the work on a three-thread pool. The worker gets the bitmap through
 * getBitmap and posts setImageBitmap to a main-looper Handler, since views may be touched only on
 * the UI thread. Requests run in parallel and can finish in any order, so for two calls on one
 * ImageView the last one to finish sets the image.
 */
package com.peltera.watchface.faceie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the UI thread, keeps them in the FileCache folder and shows them on the UI
 * thread.
 */
public class ImageLoader {

    private FileCache fileCache;
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void displayImage(final String url, final ImageView imageView) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    // A picture already in the cache is decoded from there; otherwise it is downloaded into it
    private Bitmap getBitmap(String url) {
        // The file is named by the URL's hash code, so the same URL maps to the same cache file on
        // every call.
        File file = new File(fileCache.getCacheDir(), String.valueOf(url.hashCode()));
        if (!file.exists()) {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The partly written file is removed, so the next request downloads again instead
                // of decoding a truncated entry. The null returned here is still passed to
                // setImageBitmap.
                file.delete();
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}

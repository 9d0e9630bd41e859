/*
 * Holds the process-wide application instance, registers ConnectivityReceiver for connectivity
 * changes at startup, and lazily builds one Volley ImageLoader backed by a small in-memory bitmap
 * cache. getServerURL reads a system property on every call, so a value set before a request takes
 * effect for that request.
 */
package com.albelio.Application;

import android.app.Application;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyWallpaperApplication extends Application {
    private static MyWallpaperApplication mInstance;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the receiver is registered, because utils.isNetworkAvailable reaches the
        // connectivity service through getInstance and would fail on a null instance.
        mInstance = this;
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyWallpaperApplication getInstance() {
        return mInstance;
    }

    /**
     * The Pixabay API's base address. The system property "pixabay.url" points the app at another
     * server.
     */
    public static String getServerURL() {
        return System.getProperty("pixabay.url", "https://pixabay.com/api/");
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                // LruCache counts entries here because sizeOf is not overridden, so at most 20
                // bitmaps are kept, whatever their size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}

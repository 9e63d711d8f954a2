/*
 * Loads a URL into an ImageView. It optionally adds the view's size to the URL, tags the view with
 * the final URL and serves the image from a 32-entry memory cache when present. Otherwise it
 * downloads on ThreadExecutor's pool, caches the bitmap and posts it to the main thread. The tag
 * check there drops a result when the view was asked for another URL meanwhile, as happens with
 * reused list rows. A failed download is only logged and leaves the view as it was.
 */
package com.milavan.wireless.adapter.impl.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.concurrent.ThreadExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a picture in the background, keeps it in a memory cache and sets it on the view,
 * unless the view has been given another URL meanwhile. Param "isAdapterUrl" true adds the view's
 * size to the URL as "_WxH" (the image server's size suffix).
 */
public class ImageLoaderAdapter implements IImageAdapter {
    private static final String TAG = "ImageLoaderAdapter";

    /**
     * sizeOf is not overridden, so the cache counts entries rather than bytes: at most 32 bitmaps
     * of any size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean adapterUrl;

    @Override
    public void init(Context context, Map<String, Object> params) {
        Object value = params == null ? null : params.get("isAdapterUrl");
        // Only a Boolean TRUE turns this on; the string "true" does not.
        adapterUrl = Boolean.TRUE.equals(value);
    }

    @Override
    public void load(final ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A view not yet laid out has size 0 and gets the bare URL. A 200x100 view turns "a.jpg"
        // into "a.jpg_200x100".
        if (adapterUrl && view.getWidth() > 0 && view.getHeight() > 0) {
            url = url + "_" + view.getWidth() + "x" + view.getHeight();
        }
        final String target = url;
        // The tag is set before the cache check, so a cache hit also overrides any download still
        // running for this view.
        view.setTag(target);
        Bitmap cached = cache.get(target);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        ThreadExecutor.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(target);
                if (bitmap == null) {
                    return;
                }
                cache.put(target, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A bitmap dropped here stays in the cache for later calls.
                        if (target.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds, so a stalled server ends in a
            // null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and load treats that like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "can't load " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

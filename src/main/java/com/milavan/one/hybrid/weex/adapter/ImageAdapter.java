/*
 * Weex image loader. An empty url clears the view. A url starting with "http" is fetched and
 * decoded on a new thread, then set on the view's thread. Anything else is handed to
 * ImageView.setImageURI.
 */
package com.milavan.one.hybrid.weex.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.android.log.CNLog;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images of Weex pages: a remote url on a background thread, a local one at once.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
        } else if (url.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        // decodeStream returns null for data it can't decode, which then clears
                        // the view.
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // The bitmap is set through post because views may only be changed on
                        // their UI thread.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // On failure the view keeps whatever image it already had.
                        CNLog.e("ImageAdapter", "load " + url + " failed: " + e);
                    }
                }
            }).start();
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}

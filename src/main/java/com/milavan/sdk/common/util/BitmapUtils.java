package com.milavan.sdk.common.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where a photo goes: a new file in the app's pictures folder (taking a photo) or in its cache.
 */
public class BitmapUtils {

    public static Uri getUri(Context context, boolean takePhoto) {
        File dir = takePhoto ? context.getExternalFilesDir("Pictures") : context.getCacheDir();
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "photo_" + System.currentTimeMillis() + ".jpg"));
    }
}

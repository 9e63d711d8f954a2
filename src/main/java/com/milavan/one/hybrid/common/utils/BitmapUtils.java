package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the camera puts a photo: getUri(ctx, true) makes a new file under filesDir/photos and
 * answers its content Uri (the app's FileProvider), getUri(ctx, false) the last one made.
 */
public class BitmapUtils {

    private static Uri lastUri;

    public static Uri getUri(Context context, boolean create) {
        if (create || lastUri == null) {
            File dir = getPhotoDir(context);
            dir.mkdirs();
            File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            lastUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
        }
        return lastUri;
    }

    public static File getPhotoDir(Context context) {
        return new File(context.getFilesDir(), "photos");
    }
}

package com.ixvoro.android.appupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A Uri for a file of the app that another app (the package installer) may read.
 */
public class FileProviderUtil {

    /**
     * From Android 7 a content Uri of the app's FileProvider ({package}.fileprovider), before it a
     * file Uri.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}

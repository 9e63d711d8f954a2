/*
 * Stand-in for the NLS speech client's NlsClient: configure points the client's storage at the
 * app's files folder.
 */
package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.config.StorageHelper;

import java.io.File;

public class NlsClient {
    public static void configure(Context context) {
        File dir = new File(context.getFilesDir(), "nls");
        dir.mkdirs();
        StorageHelper.path = dir.getAbsolutePath() + File.separator;
    }
}

/*
 * Starts a one-off InfoUploadRequest upload through a Chain2, passing auto as the request's manual
 * flag. Exceptions thrown while building or starting it are only logged.
 */
package com.milavan.sdk.user.upload;

import android.util.Log;

import flow.core.Chain2;

public class Uploader {

    public static void doUpload(boolean auto, boolean isDetailPage) {
        try {
            Chain2 chain2 = Chain2.startEmpty()
                    .mapBackground(new InfoUploadRequest(auto, isDetailPage).startAction());
            chain2.execute();
        } catch (Exception e) {
            Log.e("Uploader", Log.getStackTraceString(e));
        }
    }
}

package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.android.log.AbsUploadLogService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.io.File;

public class UploadLogService extends AbsUploadLogService {

    public static final String BUCKET = "yima-log-android";

    /**
     * Fallback id, set by the three-argument startService and used when the account service
     * throws.
     */
    public static String userId;
    public static void startService(final Context context, final String fileName, String userId) {
        UploadLogService.userId = userId;
        AbsUploadLogService.startService(context, UploadLogService.class, fileName);
    }

    /**
     * Leaves any earlier userId in place.
     */
    public static void startService(final Context context, final String fileName) {
        AbsUploadLogService.startService(context, UploadLogService.class, fileName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUploadLog(final File logFile) {
        OSSHelper ossHelper = new OSSHelper();
        String usrId;
        try {
            usrId = CourierSDK.instance().accountService().userInfo().getUserId();
        } catch(Exception e) {
            usrId = UploadLogService.userId;
        }

        // Name base is the log file name, "_" and the user id, later given a time suffix and
        // ".txt". E.g. "a.log" for user 7 gives "a.log_7_1700000012345.txt".
        ossHelper.uploadFile(this,
                logFile.getAbsolutePath(),
                logFile.getName() + "_" + usrId,
                "txt",	//文件扩展名
                BUCKET,
                new RequestListener() {
                    @Override
                    public void onResponse(CNWXResponse response) {
                        // The service stops once the upload has succeeded or failed.
                        stopSelf();
                    }
                });
    }
}

package com.milavan.sdk.common.weex.base;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.one.hybrid.common.module.CNCUploadFile;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.log.OSSHelper;

/**
 * The SDK's upload for pages (CNCUploadImage, CNCUploadFile): the file at the page's path goes into
 * its OSS bucket, named after its bizCode, through OSSHelper; the page gets the object's address,
 * or the failure.
 */
public class UploadImageAdapter implements IUploadImageAdapter {

    @Override
    public void upload(CNCUploadFile.UploadModel model, final IHybridCallback callback) {
        new OSSHelper().uploadFile(WeexSDKManager.getInstance().getContext(), model.path, model.bizCode, null, model.bucketName, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                callback.onResult(response);
            }
        });
    }
}

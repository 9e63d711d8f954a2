package com.milavan.sdk.im;

import android.content.Context;

import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.upload.IFileUploadModule;

import java.util.Map;

/**
 * The IM engine's file upload: files go to OSS with the credential that
 * OssCredentialRequest fetches; the environment picks the OSS end point.
 */
public class OssCredentialUploadModule implements IFileUploadModule {
    public final Context context;
    public final EnvType envType;
    public String endpoint;

    public OssCredentialUploadModule(Context context, EnvType envType) {
        this.context = context;
        this.envType = envType;
    }

    @Override
    public boolean initialize(Map<String, Object> extra) {
        endpoint = envType == EnvType.ONLINE ? "oss-cn-hangzhou.aliyuncs.com" : "oss-cn-hangzhou-zmf.aliyuncs.com";
        return true;
    }

    @Override
    public void recycle() {
        endpoint = null;
    }
}

/*
 * Sends an ID card image to the Alibaba Cloud API gateway for recognition and reports the outcome
 * through a listener. recogizeIDCard first checks its arguments and the key and secret from
 * mKeyProvider. It then initializes the shared HttpApiClientPicAnalytics singleton with those
 * credentials and reads the whole image file into memory. The image is Base64-encoded and posted
 * as a JSON body together with a side configuration. The listener set through setListener receives
 * either the response body as text or a failure message, and gateway results arrive later through
 * an asynchronous callback.
 */
package com.milavan.sdk.ocr;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.utils.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AliYunOCR {

    /**
     * Defaults to the native-backed provider; setKeyProvider replaces it, and recogizeIDCard reads
     * key and secret from whichever provider is set at call time.
     */
    public IOCRKeyProvider mKeyProvider = new CNSecurity();
    /**
     * May stay null: every place that reports a result checks it before calling.
     */
    public IOCRResultListener mListener; // 结果监听器

    public interface IOCRResultListener {
        void onSuccess(String result);
        void onFail(String message);
    }

    public interface IOCRKeyProvider {
         String getKey();
         String getSecret();
    }

    public void setListener(IOCRResultListener listener) {
        this.mListener = listener;
    }

    public void setKeyProvider(IOCRKeyProvider provider) {
        this.mKeyProvider = provider;
    }

    /**
     * 识别身份证
     * @param filePathOrUrl 身份证图片的本地路径或 file:// 地址
     * @param side 身份证正反面
     */
    public void recogizeIDCard(String filePathOrUrl, String side) {
        // 初始化相关参数
        if (TextUtils.isEmpty(filePathOrUrl) || TextUtils.isEmpty(side)) {
            if (mListener != null) {
                mListener.onFail("参数错误");
                return;
            }
        }

        // 参数封装
        HttpClientBuilderParams params = new HttpClientBuilderParams();
        // The provider is queried here and again for the setters below, so each getter runs twice
        // per request.
        if (TextUtils.isEmpty(mKeyProvider.getKey())
                || TextUtils.isEmpty(mKeyProvider.getSecret())) {
            if (mListener != null) {
                mListener.onFail("参数错误");
                return;
            }
        }

        // 设置认证信息
        params.setAppKey(mKeyProvider.getKey());
        params.setAppSecret(mKeyProvider.getSecret());
        // Passes the credentials to the shared client's init on every call; that init also fixes
        // scheme and host before delegating to the base client.
        HttpApiClientPicAnalytics.getInstance().init(params);

        JSONObject configObj = new JSONObject();
        configObj.put("side", side);
        String config_str = configObj.toString();

        String imgBase64 = "";
        try {
            // 处理本地图片
            File file = null;
            if (filePathOrUrl.startsWith("file://")) {
                Uri uri = Uri.parse(filePathOrUrl);
                file = new File(uri.getPath());
            } else {
                file = new File(filePathOrUrl);
            }

            InputStream inputStream = new FileInputStream(file);
            // The buffer is sized from the file length, so the whole image is held in memory
            // before encoding.
            byte[] data = new byte[(int) file.length()];
            inputStream.read(data);
            inputStream.close();

            imgBase64 = new String(Base64.encode(data, 0));
        } catch (Exception fe) {
            // A missing file or read error ends the call here, with the exception message as the
            // failure text, before any request is sent.
            if (mListener != null) {
                mListener.onFail(fe.getMessage());
            }
            return;
        }

        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("image", imgBase64);
            // configure holds the side object serialized as a string, e.g. {"side":...}, nested as
            // text inside the request JSON.
            if (config_str.length() > 0) {
                requestObj.put("configure", config_str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is the UTF-8 bytes of {"image":...,"configure":...}, which recognize posts
        // unchanged.
        byte[] body = requestObj.toString().getBytes(Charset.forName("UTF-8"));

        HttpApiClientPicAnalytics.getInstance().recognize(body, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                if (mListener != null) {
                    mListener.onFail(e.getMessage());
                }

            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                if (mListener != null) {
                    try {
                        // Only an HTTP 200 with a non-null body counts as success; the body is
                        // decoded with the SDK's declared encoding and passed on unparsed.
                        if (apiResponse != null && apiResponse.getCode() == 200 && apiResponse.getBody() != null) {
                            mListener.onSuccess(new String(apiResponse.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                        } else {
                            mListener.onFail("信息识别失败");
                        }
                    } catch (Exception e) {
                        // A decoding error is reported with the same generic message as a non-200
                        // response.
                        mListener.onFail("信息识别失败");
                    }
                }
            }
        });
    }
}

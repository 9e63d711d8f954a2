/*
 * Uploads a local file to OSS storage in two steps. A Volley request first fetches temporary STS
 * credentials from the backend. On success, the private uploadFile builds an OSS client from those
 * credentials and puts the file asynchronously. The public method stores fileName, fileNameEndFix
 * and ossURL on the instance and the second step reads them back, so one instance should carry one
 * upload at a time. The listener gets a CNWXResponse with success true and the object's URL, or a
 * new default response when the credential fetch or the upload fails.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.ParamBuilder;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oss文件上传帮助类
 *
 */

public class OSSHelper {

    public static final String TAG = "OSSHelper";

    /**
     * OSS存储空间对应的URL
     */
    public String ossURL;
    /**
     * 日志信息的文件名，不带扩展名
     */
    public String fileName;
    /**
     * 日志文件的扩展名，无"."
     */
    public String fileNameEndFix;
    /**
     * Endpoint handed to the OSS client; the bucket itself is named separately in each
     * PutObjectRequest.
     */
    public static final String END_POINT = "http://oss.aliyuncs.com";

    /**
     * 先获取STS临时凭证，再上传文件
     * @param context
     * @param filePath 要上传的文件的绝对路径
     * @param fileName oss服务器保存的文件名
     * @param fileNameEndFix 文件扩展名
     * @param bucketName oss中的空间名
     * @param listener 上传结束回调（成功或失败）
     */
    public void uploadFile(Context context, String filePath, String fileName, String fileNameEndFix, String bucketName, final RequestListener listener) {
        this.fileName = fileName;
        this.fileNameEndFix = fileNameEndFix;
        // The bucket name becomes a subdomain of the storage host, and a successful upload reports
        // this base, a slash and the object name.
        this.ossURL = "http://" +  bucketName + ".oss-cn-hangzhou.aliyuncs.com";
        Request getSTSJsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_sdklog_getossstsinfo_response",
                ParamBuilder.build("milavan.yima.sdklog.getossstsinfo")
                        .put("usr_id", "1234")
                        .create(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        // The credential JSON from the reply goes to the private overload, which
                        // performs the actual upload.
                        uploadFile(context, jsonObject, filePath, bucketName, listener);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        // A failed credential fetch still calls the listener, with a new response
                        // that has nothing set, so the caller always hears back on this path.
                        listener.onResponse(new CNWXResponse());
                    }
                });

        // Caching is turned off so that each upload fetches fresh temporary credentials instead of
        // reusing a stored reply.
        getSTSJsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(getSTSJsonObjectRequest);
    }


    private void uploadFile(Context context, final JSONObject STSTokenJsonObject, final String filePath, final String bucketName, final RequestListener listener) {

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // The provider reads the four STS fields whenever the client asks for a token. A missing
        // field is printed and left null, and the token is still built.
        OSSClient oss = new OSSClient(context, END_POINT, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                String accessKeyId = null, accessKeySecret = null, expiration = null, securityToken = null;
                try {
                    accessKeyId = STSTokenJsonObject.getString("access_key_id");
                    accessKeySecret = STSTokenJsonObject.getString("access_key_secret");
                    expiration = STSTokenJsonObject.getString("expiration");
                    securityToken = STSTokenJsonObject.getString("security_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            }
        }, conf);

        String remoteFilePath = null;
        // 拼接上传至oss的文件名
        if (fileNameEndFix != null && !fileNameEndFix.isEmpty()) {
            // Suffix is the full current time in milliseconds, so each upload gets its own name.
            // E.g. a time of 1700000012345 gives "log_1700000012345.txt".
            remoteFilePath = fileName + "_" + System.currentTimeMillis() + "." + fileNameEndFix;
        } else {
            // 无扩展名
            remoteFilePath = fileName + "_" + System.currentTimeMillis();
        }

        PutObjectRequest put = new PutObjectRequest(bucketName, remoteFilePath, filePath);
        // The callback needs a final copy of the name, because remoteFilePath is assigned more
        // than once and can't be captured.
        final String uploadedPath = remoteFilePath;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CNWXResponse response = new CNWXResponse();
                Log.e(TAG, "remoteFilePath:" + uploadedPath );
                response.success = true;
                // ossURL is read from the field when the callback runs, so a later uploadFile call
                // on the same instance would change this address.
                response.data = ossURL + "/" + uploadedPath;
                listener.onResponse(response);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Client and service failures are not told apart; both give a new response with
                // nothing set.
                listener.onResponse(new CNWXResponse());
            }
        });

    }
}

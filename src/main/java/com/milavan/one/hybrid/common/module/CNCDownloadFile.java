/*
 * Exposes file downloading to Weex and H5 pages, and for Weex also listing and removing downloaded
 * files. Both download entry points, the Weex download method and onH5Event, require a non-empty
 * name and download URL and hand them to DownloadFileUtil.downloadFile. That call's listener turns
 * the outcome into a HybridResponse: success carries the local path under the key path, and
 * failure uses code 1006. Missing parameters are answered with code 1004 before any download
 * starts. The Weex method receives its arguments as one URL-encoded JSON string, while the H5 path
 * reads the fields from the event data.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.DownloadFileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@CNCHybridModule
public class CNCDownloadFile extends BaseCNCHybridModule{

    /**
     * JSON and H5 data keys for the saved file name and the source URL; download and onH5Event
     * both require each to be non-empty.
     */
    public static final String NAME = "name";
    public static final String DOWNLOAD_URL = "downloadUrl";

    @JSMethod
    public void download(String param, final JSCallback callback){
        // H5传入的参数经过URL编码，需要先解码
        if(!TextUtils.isEmpty(param)){
            try {
                // Decoding has to come before JSON parsing, because the JSON text arrives
                // percent-encoded; a malformed encoding or JSON throws into the catch below and is
                // reported as 1006, not 1004.
                param = URLDecoder.decode(param,"utf-8");

                JSONObject jsonObject = new JSONObject(param);
                // optString yields an empty string for an absent key, so a missing field reaches
                // the emptiness check below instead of throwing.
                String name = jsonObject.optString(NAME);
                String downloadUrl = jsonObject.optString(DOWNLOAD_URL);

                // If either field is empty, the call ends here with code 1004 and no download is
                // started.
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(downloadUrl)){
                    HybridResponse response = HybridResponse.newFailResponse(1004,"缺少下载参数");
                    sendResultToWeex(callback,response);
                    return;
                }

                // The outcome arrives later through the listener, so download returns right away.
                // The context here comes from the Weex instance, while the H5 path passes the
                // activity.
                DownloadFileUtil.downloadFile(mWXSDKInstance.getContext(), downloadUrl, name, new DownloadFileUtil.DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        HybridResponse response = HybridResponse.newSuccessResponseWithKV("path", path);
                        if(callback != null){
                            sendResultToWeex(callback,response);
                        }
                    }

                    @Override
                    public void onFail() {
                        if(callback != null) {
                            HybridResponse response = HybridResponse.newFailResponse(1006, "下载失败");
                            sendResultToWeex(callback, response);
                        }
                    }
                });
            } catch (Exception ex) {
                // Any exception from decoding, parsing or starting the download is reported as a
                // download failure with code 1006.
                WXLogUtils.e("BaseCNCHybridModule","download params error");
                if(callback != null){
                    HybridResponse response = HybridResponse.newFailResponse(1006,"下载失败");
                    sendResultToWeex(callback,response);
                }
            }
        } else if(callback != null){
            HybridResponse response = HybridResponse.newFailResponse(1004,"缺少下载参数");
            sendResultToWeex(callback,response);
        }
    }

    @JSMethod
    public void removeDownloadedFile(String relativePath, JSCallback callback) {
        // An empty path is rejected with code 1004 before DownloadFileUtil is consulted.
        if(TextUtils.isEmpty(relativePath)){
            if(callback != null){
                HybridResponse response = HybridResponse.newFailResponse(1004,"参数错误");
                sendResultToWeex(callback,response);
            }
            return;
        }

        // The path is passed on as given, and the boolean result chooses between an empty success
        // response and code 1006.
        boolean success = DownloadFileUtil.removeFile(mWXSDKInstance.getContext(),relativePath);
        if(success){
            if(callback != null){
                HybridResponse response = HybridResponse.newSuccessResponse();
                sendResultToWeex(callback,response);
            }
        } else {
            if(callback != null){
                HybridResponse response = HybridResponse.newFailResponse(1006,"删除失败");
                sendResultToWeex(callback,response);
            }
        }

    }

    @JSMethod
    public void queryDownloadedFileList(JSCallback callback) {
        // A null list is treated as failure (1006); an empty but non-null list is still a success,
        // returned under the key list.
        List<String> list = DownloadFileUtil.getDownloadFiles(mWXSDKInstance.getContext());
        if(list != null){
            HybridResponse response = HybridResponse.newSuccessResponseWithKV("list",list);
            if(callback != null){
                sendResultToWeex(callback,response);
            }
        } else {
            if(callback != null){
                HybridResponse response = HybridResponse.newFailResponse(1006,"获取失败");
                sendResultToWeex(callback,response);
            }
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add("download");
        return list;
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // The fields are read directly from the H5 event data; unlike the Weex path, there is no
        // URL decoding step.
        String name = getStringFromH5Data(h5Event,NAME);
        String downloadUrl = getStringFromH5Data(h5Event,DOWNLOAD_URL);
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(downloadUrl)){
            sendResultToH5(h5BridgeContext, HybridResponse.newFailResponse(1004, "缺少下载参数"));
            // Returning true marks the event as handled even though it was answered with a
            // failure.
            return true;
        }
        // The listener replies to the same bridge context once the download ends, possibly well
        // after this method has returned true.
        DownloadFileUtil.downloadFile(getActivity(), downloadUrl, name, new DownloadFileUtil.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponseWithKV("path", path));
            }

            @Override
            public void onFail() {
                sendResultToH5(h5BridgeContext, HybridResponse.newFailResponse(1006, "下载失败"));
            }
        });
        return true;
    }
}

/*
 * Uploads a file described by an UploadModel for Weex and H5 pages by delegating to the
 * IUploadImageAdapter registered with WeexSDKManager. Both entry points look up the adapter on
 * every call and fail with 1005 when none is registered. Otherwise they pass the model and a
 * callback that forwards the adapter's result to the page. The upload itself, and the timing of
 * its callback, belong to the adapter.
 */
package com.milavan.one.hybrid.common.module;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseHybridModel;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCUploadFile extends BaseCNCHybridModule {

    public static final String ACTION_UPLOAD = "upload";

    /**
     * Carries the file path plus bucketName and bizCode to the adapter. On H5 it is built from the
     * event's JSON data; on Weex it arrives as the method argument.
     */
    public static class UploadModel extends BaseHybridModel {
        public String path;
        public String bucketName;
        public String bizCode;
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> l = new ArrayList<String>();
        l.add(ACTION_UPLOAD);
        return l;
    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {

        // The adapter is read at the time of each call, so one registered after this module was
        // created is still used.
        IUploadImageAdapter uploadImageAdapter = WeexSDKManager.getInstance().getImageUploadAdapter();
        if (uploadImageAdapter == null) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1005, "IUploadImageAdapter is not setted!"));
            return false;
        }

        final JSONObject o = getH5Data(event);

        // Missing event data fails with 1004 before the upload starts.
        if (o == null) {

            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "IUploadImageAdapter is not setted!"));
            return false;
        }

        // JsonParser2 maps the event data into an UploadModel. The page gets a reply only when the
        // adapter calls back.
        uploadImageAdapter.upload(JsonParser2.toJavaObject(o, UploadModel.class), new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                sendResultToH5(bridgeContext, response);
            }
        });


        return false;
    }

    @JSMethod
    public void upload(UploadModel model, final JSCallback jsCallback) {

        try {

            IUploadImageAdapter uploadImageAdapter = WeexSDKManager.getInstance().getImageUploadAdapter();
            if (uploadImageAdapter == null) {

                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1005, "IUploadImageAdapter is not setted!"));
                return;
            }
            // Exceptions thrown synchronously by the adapter's upload call become 1006. Exceptions
            // raised later inside its callback fall outside this try.
            uploadImageAdapter.upload(model, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(jsCallback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}

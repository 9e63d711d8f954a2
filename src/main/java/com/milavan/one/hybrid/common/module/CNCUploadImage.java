/*
 * Sends image-upload requests from H5 pages and from Weex to the image upload adapter held by the
 * WeexSDKManager singleton, and passes the adapter's response back to whichever bridge asked. The
 * H5 path reads the event's JSON payload and binds it to CNCUploadFile.UploadModel before it calls
 * the adapter. The Weex path receives the model already bound. Both paths fail at once with code
 * 1005 when no adapter has been set. The result arrives later through an IHybridCallback, not as a
 * return value.
 */
package com.milavan.one.hybrid.common.module;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCUploadImage extends BaseCNCHybridModule {
    public static final String ACTION_UPLOAD = "upload";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_UPLOAD);
        return actions;
    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        IUploadImageAdapter adapter = WeexSDKManager.getInstance().getImageUploadAdapter();
        if (adapter == null) {
            sendResultToH5(bridgeContext, HybridResponse.<Object>newFailResponse(1005, "IUploadImageAdapter is not setted!"));
            return false;
        }

        // A missing payload is reported with code 1004 before any conversion is attempted.
        JSONObject data = getH5Data(event);
        if (data == null) {
            sendResultToH5(bridgeContext, HybridResponse.<Object>newFailResponse(1004, "IUploadImageAdapter is not setted!"));
            return false;
        }
        CNCUploadFile.UploadModel uploadModel = JsonParser2.toJavaObject(data, CNCUploadFile.UploadModel.class);
        // The bridge context is captured so the adapter can answer at any later time, possibly
        // after this method has returned.
        adapter.upload(uploadModel, new IHybridCallback() {
            @Override
            public void onResult(HybridResponse response) {
                sendResultToH5(bridgeContext, response);
            }
        });

        return false;
    }

    @JSMethod
    public void upload(CNCUploadFile.UploadModel model, final JSCallback callback) {
        try {
            IUploadImageAdapter adapter = WeexSDKManager.getInstance().getImageUploadAdapter();
            if (adapter == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(1005, "IUploadImageAdapter is not setted!"));
                return;
            }
            adapter.upload(model, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while looking up or calling the adapter reaches the Weex caller
            // as code 1006.
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }
}

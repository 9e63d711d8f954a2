/*
 * Shows a short native toast with a message from a Weex or H5 page. Both entry points call
 * showToast, which uses the current activity and Toast.LENGTH_SHORT.
 */
package com.milavan.one.hybrid.common.module;

import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCToast extends BaseCNCHybridModule {

    public static final String ACTION_TOAST = "show";


    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> l = new ArrayList<String>();
        l.add(ACTION_TOAST);
        return l;
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext bridgeContext) {
        // The message comes from "msg" in the event data. The H5 handler always reports the event
        // as handled and sends no reply.
        String msg = getStringFromH5Data(h5Event, "msg");
        showToast(msg);
        return true;
    }

    @JSMethod
    public void show(String msg, long font, int duration, JSCallback jsCallback) {
        try {
            showToast(msg);
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
}

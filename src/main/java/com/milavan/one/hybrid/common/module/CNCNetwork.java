/*
 * Reports the device's network type to Weex pages and H5 pages through one shared lookup. getType
 * reads an integer state from NetworkUtils and turns it into a label. The Weex method and the H5
 * handler both call getType and send its result through the base class's send helpers.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.NetworkUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCNetwork extends BaseCNCHybridModule {

    public static final String ACTION_GET_TYPE = "getNetworkType";


    /**
     * Maps the state to a label under the key "type": 1 gives "wifi", 0 gives "none", 2 to 4 give
     * "2G" to "4G", 5 gives "mobile", and any other value gives "unknown".
     */
    private HybridResponse getType(Context context) {

        int network = NetworkUtils.getNetworkState(context);

        return HybridResponse.newSuccessResponseWithKV(
                "type", network == 2 ? "2G"
                        : network == 3 ? "3G"
                        : network == 4 ? "4G"
                        : network == 5 ? "mobile"
                        : network == 1 ? "wifi"
                        : network == 0 ? "none" : "unknown");
    }


    @JSMethod
    public void getNetworkType(JSCallback jsCallback) {
        try {
            // Any exception from the lookup or the send becomes a failure reply with code 1006.
            HybridResponse r = getType(mWXSDKInstance.getContext());
            sendResultToWeex(jsCallback, r);
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }
    @Override
    public List<String> geH5PluginActions() {
        List<String> l = new ArrayList<String>();
        l.add(ACTION_GET_TYPE);
        return l;
    }

    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // Any H5 event routed here is answered as the network query without checking its action
        // name, and it is always reported as handled.
        sendResultToH5(bridgeContext, getType(getActivity()));
        return true;
    }





}

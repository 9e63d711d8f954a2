/*
 * Asks the device to place a phone call for Weex and H5 pages. Both entry points pass the number
 * to doCall. doCall rejects a blank number and otherwise calls PhoneUtils.requestCall, then
 * reports success straight away.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.PhoneUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCPhone extends BaseCNCHybridModule {

    public static final String ACTION_TEL = "call";


    private HybridResponse doCall(String phoneNo) {

        // A blank number fails with 1004, and requestCall is never reached.
        if (StringUtil.isBlank(phoneNo)) {
            return HybridResponse.newFailResponse(1004, "phoneNo is null!");
        } else {
            // The success reply is sent as soon as requestCall returns, so it means only that the
            // request was made.
            PhoneUtils.requestCall(getActivity(), phoneNo);
            return HybridResponse.newSuccessResponse();
        }

    }

    @JSMethod
    public void call(String phoneNo, JSCallback jsCallback) {
        try {
            // On the Weex path, exceptions from doCall, including ones from requestCall, become a
            // 1006 failure. The H5 path has no such catch.
            sendResultToWeex(jsCallback, doCall(phoneNo));
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    @Override
    public List<String> geH5PluginActions() {
        List<String> l = new ArrayList<String>();
        l.add(ACTION_TEL);
        return l;
    }

    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // Reads "phoneNo" straight from the event params with H5Utils. The handler returns true
        // whatever doCall reports.
        String phoneNo = H5Utils.getString(event.getParam(), "phoneNo");
        sendResultToH5(bridgeContext, doCall(phoneNo));
        return true;
    }
}

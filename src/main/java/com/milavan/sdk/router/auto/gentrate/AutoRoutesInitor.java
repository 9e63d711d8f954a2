/*
 * Fills a register list with six product route registers. It also fills a static table of route
 * descriptions, keyed first by group name and then by route key.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AutoRoutesInitor {

    /**
     * Shared static table. Each initDescs call puts new inner maps under the same group keys,
     * replacing the earlier ones.
     */
    public static HashMap<String, HashMap<String, String>> _descs = new HashMap<>();

    public static HashMap<String, HashMap<String, String>> getDescs() {
        return AutoRoutesInitor._descs;
    }

    /**
     * Appends to the given list without clearing it, so calling this twice with the same list adds
     * each register twice. All registers share the same targetsMap.
     */
    public static void init(List<BaseRouterRegister> _registers,
            Map<String, Target> targetsMap) {
        AutoRoutesInitor.initDescs();

        _registers.add(new CourierProducts$CourierSdk(targetsMap));
        _registers.add(new CourierProducts$CourierDeliveryOrder(targetsMap));
        _registers.add(new CourierProducts$H5(targetsMap));
        _registers.add(new CourierProducts$CourierOrderdetail(targetsMap));
        _registers.add(new CourierProducts$CourierSdkV2(targetsMap));
        _registers.add(new CourierProducts$CourierCabinet(targetsMap));

    }

    public static void initDescs() {


        // Each inner map is put into _descs before it is filled; the outer map holds the
        // reference, so the later puts are visible through getDescs.
        HashMap<String, String> courierDeliveryOrder = new HashMap<>();
        _descs.put("courier-delivery-order", courierDeliveryOrder);
        courierDeliveryOrder.put("bgx_buy_msg", "云呼购买");
        courierDeliveryOrder.put("bgx_mobile_scan", "云呼扫码");


        HashMap<String, String> courierSdkV2 = new HashMap<>();
        _descs.put("courier-sdk-v2", courierSdkV2);
        courierSdkV2.put("yz_fwd_group_manage", "服务队管理");


        HashMap<String, String> h5 = new HashMap<>();
        _descs.put("H5", h5);
        h5.put("bgx_yunhu_description", "云呼说明");

    }
}

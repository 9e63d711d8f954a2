package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

/**
 * Routes for the "courier-orderdetail" module: the taking order's detail page that Routers opens
 * (taking_order_detail).
 */
public final class CourierProducts$CourierOrderdetail extends CommonRoutes {
    public CourierProducts$CourierOrderdetail(Map<String, Target> map) {
        super(map, "courier-products", "courier-orderdetail", "1.0.0");
    }

    @Override
    public void registerRoutes() {
        this.builder.addWeexPageWithSwitcher("taking_order_detail", "order-detail/taking-order-detail.js", "1.0.0");
    }
}

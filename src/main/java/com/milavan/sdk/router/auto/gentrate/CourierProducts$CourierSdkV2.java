/*
 * Registers the courier-sdk-v2 module's pages of the courier-products group. It forwards the
 * shared Target map and three literals to CommonRoutes, then adds forty-one entries through the
 * inherited builder in registerRoutes. Every path carries a bizSessionType query set to one of
 * three values: type_session_group, type_session_person or type_session_default. Keys are mostly
 * grouped by prefix. yz_ covers order list, scan and group scripts, sds_ covers
 * station_deliver_service scripts, and taking_ covers order fee, procedure and real-name scripts.
 * Versions differ per entry.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierSdkV2 extends CommonRoutes {
    public CourierProducts$CourierSdkV2(Map<String, Target> map) {
        // This module version literal is repeated on all twelve sds_ entries. Changing it here
        // leaves those route versions as they are.
        super(map, "courier-products", "courier-sdk-v2", "6.0.04271906");
    }

    @Override
    public void registerRoutes() {
        // The yz_ order and scan entries use type_session_group, while the two yz_fwd group
        // entries after them switch to type_session_person. The session value is chosen per entry,
        // not per prefix.
        this.builder.addWeexPageWithSwitcher("yz_home", "order/order-list/order-tab-list.js?bizSessionType=type_session_group", "6.0.0");
        this.builder.addWeexPageWithSwitcher("yz_comfirming", "order/order-list/order-comfirming-list.js?bizSessionType=type_session_group", "6.0.0");
        this.builder.addWeexPageWithSwitcher("yz_neworderdetail", "order/order-detail/relay-order-detail.js?bizSessionType=type_session_group", "6.0.0");
        this.builder.addWeexPageWithSwitcher("yz_abnormal_report", "order/order-detail/abnormal-report.js?bizSessionType=type_session_group", "5.7.12262020");
        this.builder.addWeexPageWithSwitcher("yz_scan_delivery", "scan/scan-delivery.js?bizSessionType=type_session_group", "5.7.12262020");
        this.builder.addWeexPageWithSwitcher("yz_scan_receive", "scan/scan-receive.js?bizSessionType=type_session_group", "5.7.12262020");
        this.builder.addWeexPageWithSwitcher("yz_scan_enter", "scan/scan-enter.js?bizSessionType=type_session_group", "5.7.12262020");
        this.builder.addWeexPageWithSwitcher("yz_scan_delivery_enter", "scan/scan-delivery-enter.js?bizSessionType=type_session_group", "5.7.12262020");
        // yz_fwd_group_manage has a later version than its neighbours, which shows that entries
        // sharing a folder are versioned one by one.
        this.builder.addWeexPageWithSwitcher("yz_fwd_group_manage", "group/group-manage.js?bizSessionType=type_session_person", "5.10.03051533");
        this.builder.addWeexPageWithSwitcher("yz_fwd_add_member", "group/add-member.js?bizSessionType=type_session_person", "5.7.12262020");
        this.builder.addWeexPageWithSwitcher("sds_home", "station_deliver_service/sds_entry.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_service_apply", "station_deliver_service/sds_service_apply.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_service_detail", "station_deliver_service/sds_service_detail.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_search_stations_entry", "station_deliver_service/sds_search_stations.js?bizSessionType=type_session_person", "6.0.04271906");
        // sds_station_apply points at sds_station_detail.js, and sds_home points at sds_entry.js.
        // Keys here cannot be derived from file names.
        this.builder.addWeexPageWithSwitcher("sds_station_apply", "station_deliver_service/sds_station_detail.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_station_edit", "station_deliver_service/sds_station_edit.js?bizSessionType=type_session_person", "6.0.04271906");
        // This is the only sds_ script whose file name uses hyphens instead of underscores. Copy
        // it exactly.
        this.builder.addWeexPageWithSwitcher("sds_address_picker", "station_deliver_service/sds-address-picker.js?bizSessionType=type_session_person", "6.0.04271906");
        // The order-fee, order and real-name entries use type_session_default, the third session
        // value in this file.
        this.builder.addWeexPageWithSwitcher("taking_bill_edit_weight", "order-fee/order-fee-edit.js?bizSessionType=type_session_default", "6.0.04121906");
        this.builder.addWeexPageWithSwitcher("taking_bill_edit_insure", "order-fee/order-fee-edit-insure.js?bizSessionType=type_session_default", "6.0.0");
        this.builder.addWeexPageWithSwitcher("taking_bill_detail", "order-fee/order-fee-detail.js?bizSessionType=type_session_default", "6.0.04121111");
        this.builder.addWeexPageWithSwitcher("order_detail_new", "order/order-detail-new/order-detail.js?bizSessionType=type_session_default", "6.0.04241616");
        // cancel_order and taking_cancel_order register the same script, query and version under
        // two keys.
        this.builder.addWeexPageWithSwitcher("cancel_order", "order/cancel-order/cancel-order.js?bizSessionType=type_session_default", "6.0.0");
        this.builder.addWeexPageWithSwitcher("taking_cancel_order", "order/cancel-order/cancel-order.js?bizSessionType=type_session_default", "6.0.0");
        this.builder.addWeexPageWithSwitcher("taking_arrived_report", "order/order-procedure/arrived-report.js?bizSessionType=type_session_default", "6.0.05021040");
        this.builder.addWeexPageWithSwitcher("taking_sender_detail", "order/order-procedure/order-procedure.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("qrcode_preview_entry", "qr_preivew/qr_code_preview.js?bizSessionType=type_session_person", "5.10.03301534");
        this.builder.addWeexPageWithSwitcher("taking_order_verify_entry", "order/real-name/verify-entry.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("taking_order_verify_scan", "order/real-name/collect-verify-scan.js?bizSessionType=type_session_default", "6.0.04241616");
        // verify-scan-result.js is registered here under one key and twice more below under
        // taking_order_verify_ocr. Three calls share one identical path string.
        this.builder.addWeexPageWithSwitcher("taking_order_verify_scan_result", "order/real-name/verify-scan-result.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("taking_order_card_verify_entry", "order/real-name/card-verify-entry.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("taking_order_verify_ocr", "order/real-name/verify-scan-result.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("taking_order_verify_ocr", "order/real-name/verify-scan-result.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("taking_order_verify_input", "order/real-name/card-info-input.js?bizSessionType=type_session_default", "6.0.04241616");
        // sds_express_info points at the settlement script, another case where the key and the
        // file name differ.
        this.builder.addWeexPageWithSwitcher("sds_express_info", "station_deliver_service/sds_station_settlement.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_dispatch_history", "station_deliver_service/sds_dispatch_history.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_price_setting", "station_deliver_service/sds_price_setting.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_station_scan", "station_deliver_service/sds_station_scan.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("sds_collect_history", "station_deliver_service/sds_collect_history.js?bizSessionType=type_session_person", "6.0.04271906");
        this.builder.addWeexPageWithSwitcher("taking_order_mail_inspect", "order/real-name/mail-inspect.js?bizSessionType=type_session_default", "6.0.04241616");
        this.builder.addWeexPageWithSwitcher("taking_order_inspect_imgs", "order/real-name/inspect-img-view.js?bizSessionType=type_session_default", "6.0.04241616");
        // handler_test is the only store/ script and uses group session. Its version prefix, 5.5,
        // is the lowest in this file.
        this.builder.addWeexPageWithSwitcher("handler_test", "store/store-test.js?bizSessionType=type_session_group", "5.5.20180410");
    }
}

/*
 * Registers the courier-sdk module's pages for the courier-products group, backed by scripts under
 * profile/, taking-order/, sop/ and account/. The constructor passes the shared Target map plus
 * the group, module and module version "6.0.05081552" to CommonRoutes. registerRoutes then adds
 * forty entries through the inherited builder, each with its own version literal. Two builder
 * methods are used. Thirty-four entries go through addWeexPageWithSwitcher. The five taking-entry
 * routes and the account chooser go through addSingleWeexPageWithSwitcher. Nothing is read back,
 * and the class holds no state.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierSdk extends CommonRoutes {
    public CourierProducts$CourierSdk(Map<String, Target> map) {
        // The module version literal appears again on the five taking-entry routes. Changing one
        // occurrence leaves the others untouched.
        super(map, "courier-products", "courier-sdk", "6.0.05081552");
    }

    @Override
    public void registerRoutes() {
        // Versions in this file mix two forms. Some are three plain numbers such as "6.0.0", while
        // others append a long digit run to the third part, as in "5.8.0" next to "5.9.02281700".
        // All are passed as plain strings.
        this.builder.addWeexPageWithSwitcher("wallet_bill", "profile/wallet/wallet-bill.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("appoint_deliver_detail", "profile/wallet/value-added-service-detail.js", "2.2.0");
        // Only some wallet2 paths carry the bizSessionType query. The withdraw script on the next
        // line has none.
        this.builder.addWeexPageWithSwitcher("my_wallet", "profile/wallet2/my-wallet.js?bizSessionType=type_session_person", "5.9.02281700");
        this.builder.addWeexPageWithSwitcher("draw_money", "profile/wallet2/my-wallet-withdraw.js", "5.8.0");
        this.builder.addWeexPageWithSwitcher("wallet2-bill", "profile/wallet2/bill/bill.js?bizSessionType=type_session_person", "5.8.0");
        this.builder.addWeexPageWithSwitcher("wallet2-bill-detail", "profile/wallet2/bill/bill-detail.js?bizSessionType=type_session_person", "5.8.0");
        this.builder.addWeexPageWithSwitcher("wallet2-date-picker", "profile/wallet2/bill/date-picker.js?bizSessionType=type_session_person", "5.8.0");
        this.builder.addWeexPageWithSwitcher("wallet_station_bill_month", "profile/wallet2/station/station-bill.js?bizSessionType=type_session_person", "5.8.0");
        this.builder.addWeexPageWithSwitcher("wallet_station_bill_day", "profile/wallet2/station/station-day-bill.js?bizSessionType=type_session_person", "5.8.0");
        this.builder.addWeexPageWithSwitcher("wallet2-month-picker", "profile/wallet2/bill/month-picker.js?bizSessionType=type_session_person", "5.8.0");
        // These five routes all register taking-entry.js through the single-page variant and
        // differ only in the query string. The variants are: no query, tab=takingorderlist,
        // tab=myorderlist, and tab=myorderlist with page=uncompleted or page=completed. Each query
        // is fixed text inside the path literal.
        this.builder.addSingleWeexPageWithSwitcher("taking_home", "taking-order/taking-entry.js", "6.0.05081552");
        this.builder.addSingleWeexPageWithSwitcher("taking_order_grab_list", "taking-order/taking-entry.js?tab=takingorderlist", "6.0.05081552");
        this.builder.addSingleWeexPageWithSwitcher("taking_order_list", "taking-order/taking-entry.js?tab=myorderlist", "6.0.05081552");
        this.builder.addSingleWeexPageWithSwitcher("taking_order_uncompleted_list", "taking-order/taking-entry.js?tab=myorderlist&page=uncompleted", "6.0.05081552");
        this.builder.addSingleWeexPageWithSwitcher("taking_order_completed_list", "taking-order/taking-entry.js?tab=myorderlist&page=completed", "6.0.05081552");
        // Here the regular method returns, and the taking-order scripts move into order,
        // order-fee, submit-mail-number and bluetooth subfolders.
        this.builder.addWeexPageWithSwitcher("tab_curisor_task", "taking-order/order/taking-order.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("taking_scan_view", "taking-order/order-fee/order-scan-tracking-no.js", "6.0.04101556");
        this.builder.addWeexPageWithSwitcher("taking_send_mailno", "taking-order/submit-mail-number/submit-mail-number.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("taking_preview_waybill", "taking-order/submit-mail-number/ble-print-waybill.js", "5.5.20180411");
        this.builder.addWeexPageWithSwitcher("personal_info", "profile/personal/taking-personal-page.js", "6.0.05022102");
        // personal_center and tab_my register the same person-center.js script with the same
        // "6.0.0" version under two different keys.
        this.builder.addWeexPageWithSwitcher("personal_center", "profile/person-center/person-center.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("tab_my", "profile/person-center/person-center.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("taking_select_printer", "taking-order/bluetooth/bluetooth-devices-list.js", "5.5.20180411");
        // softInput=resize is the only query parameter in this file apart from bizSessionType and
        // the taking-entry tab and page parameters.
        this.builder.addWeexPageWithSwitcher("voice_input", "taking-order/bluetooth/voice-edit-info.js?softInput=resize", "6.0.04231900");
        this.builder.addWeexPageWithSwitcher("taking_print_mailno", "taking-order/bluetooth/print-mailno.js", "5.5.20180411");
        this.builder.addWeexPageWithSwitcher("order-sop-detail", "sop/order-sop-detail.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("bind_deliver_manager", "profile/deliver-manager/bind-deliver-manager.js", "2.5.2");
        this.builder.addWeexPageWithSwitcher("taking_yintai_reject", "taking-order/yintai-order/yintai-reject-order.js", "5.8.0");
        this.builder.addWeexPageWithSwitcher("taking_yintai_sign", "taking-order/yintai-order/yintai-sign-order.js", "5.8.0");
        // taking_yintai_send lives in collect-order, not yintai-order like the two entries before
        // it. Key prefixes do not fix the folder.
        this.builder.addWeexPageWithSwitcher("taking_yintai_send", "taking-order/collect-order/yintai-sender-order.js", "5.9.01241640");
        this.builder.addWeexPageWithSwitcher("bind_station", "profile/deliver-manager/bind-station.js", "2.8.7");
        this.builder.addWeexPageWithSwitcher("taking_store_send", "taking-order/collect-order/store-sender-order.js", "5.5.03121500");
        this.builder.addWeexPageWithSwitcher("store_order_check_bill", "taking-order/store-order/check-bill.js", "6.0.0");
        this.builder.addWeexPageWithSwitcher("store_order_manual_input_order", "taking-order/store-order/manual-input-order.js", "5.5.20180411");
        this.builder.addWeexPageWithSwitcher("store_order_scan", "taking-order/store-order/order-scan.js", "5.5.20180411");
        this.builder.addWeexPageWithSwitcher("store_order_scan_single", "taking-order/store-order/order-scan-single.js", "5.5.20180411");
        this.builder.addWeexPageWithSwitcher("store_order_abnormal_report", "taking-order/store-order/abnormal-report.js", "5.5.20180411");
        // Among the account/ scripts, only choose-cp-account uses addSingleWeexPageWithSwitcher.
        // The register and quit entries after it use the regular method.
        this.builder.addSingleWeexPageWithSwitcher("choose-cp-account", "account/choose-cp-account.js?bizSessionType=type_session_person", "6.0.05022102");
        this.builder.addWeexPageWithSwitcher("register-cp-account", "account/register-cp-account.js?bizSessionType=type_session_person", "6.0.05022102");
        this.builder.addWeexPageWithSwitcher("account-quit", "account/account-quit.js", "6.1.201805171900");
    }
}

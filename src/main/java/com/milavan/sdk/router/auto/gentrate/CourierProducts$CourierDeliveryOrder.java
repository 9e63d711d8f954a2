/*
 * Registers nineteen pages for the courier-delivery-order module of the courier-products group.
 * All of them use version "1.2.4", which is also the module version handed to CommonRoutes. The
 * constructor forwards the shared Target map with the group, module and version literals, and
 * registerRoutes adds each page through the inherited builder. There are two families of keys.
 * delivery_ keys (plus bgx-free template keys) are backed by scripts under delivery-order/. bgx_
 * keys are backed by scripts under baoguoxia/, and every one of their paths carries the same
 * bizSessionType query parameter.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierDeliveryOrder extends CommonRoutes {
    public CourierProducts$CourierDeliveryOrder(Map<String, Target> map) {
        // The module version here is the same literal as every per-route version below. Bumping it
        // consistently therefore means editing twenty strings in this file.
        super(map, "courier-products", "courier-delivery-order", "1.2.4");
    }

    @Override
    public void registerRoutes() {
        this.builder.addWeexPageWithSwitcher("delivery_group_mail_scan", "delivery-order/group-send-message/mobile-scan.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_group_mail_edit", "delivery-order/group-send-message/add-edit-mobile.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_group_mail_list", "delivery-order/group-send-message/group-list.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_group_mail_confirm", "delivery-order/group-send-message/group-send-display.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_group_mail_detail", "delivery-order/group-send-message/message-detail.js", "1.2.4");
        // The search page sits one folder deeper than its siblings, in a search subfolder. Its
        // path is not the sibling pattern with a new file name.
        this.builder.addWeexPageWithSwitcher("delivery_msg_search", "delivery-order/group-send-message/search/message-search.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_msg_template_list", "delivery-order/template/template-list.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_msg_template_edit", "delivery-order/template/template-edit.js", "1.2.4");
        // There are two template-edit entries. The plain key uses template-edit.js, while the
        // _ttkd key uses template-edit-A.js from the ABTest subfolder. That subfolder also holds
        // the content-edit script on the next line.
        this.builder.addWeexPageWithSwitcher("delivery_msg_template_edit_ttkd", "delivery-order/template/ABTest/template-edit-A.js", "1.2.4");
        this.builder.addWeexPageWithSwitcher("delivery_msg_template_content_edit", "delivery-order/template/ABTest/template-content-edit.js", "1.2.4");
        // From here on, each path ends in ?bizSessionType=type_session_person, so the query string
        // is part of the registered path text. Leaving it off would register a different string.
        this.builder.addWeexPageWithSwitcher("bgx_edit_mobile", "baoguoxia/group-send-message/add-edit-mobile.js?bizSessionType=type_session_person", "1.2.4");
        // The scan and purchase scripts sit in scan and yunhu-buy subfolders, while the group and
        // template scripts do not. Path depth therefore varies within this one family.
        this.builder.addWeexPageWithSwitcher("bgx_mobile_scan", "baoguoxia/group-send-message/scan/mobile-scan.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_buy_msg", "baoguoxia/group-send-message/yunhu-buy/card-go-buy.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_buy_history", "baoguoxia/group-send-message/yunhu-buy/card-buy-history.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_group_detail", "baoguoxia/group-send-message/group-detail.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_group_list", "baoguoxia/group-send-message/group-list.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_group_list_search", "baoguoxia/group-send-message/group-list-search.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_template_edit", "baoguoxia/template/template-edit.js?bizSessionType=type_session_person", "1.2.4");
        this.builder.addWeexPageWithSwitcher("bgx_template_list", "baoguoxia/template/template-list.js?bizSessionType=type_session_person", "1.2.4");
    }
}

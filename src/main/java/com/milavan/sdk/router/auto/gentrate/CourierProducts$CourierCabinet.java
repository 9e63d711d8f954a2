/*
 * Declares the pages of the courier-cabinet module in the courier-products group. The constructor
 * hands a shared map of Target values and three fixed strings to CommonRoutes. registerRoutes then
 * adds twenty-three entries, one per call, through the builder field inherited from that
 * superclass. Each entry is a route key, a script path and a version string. A key is either an
 * underscore-style name or, for some entries, the script path without its .js suffix. The class
 * keeps no state of its own and never reads the map.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

/**
 * Being final, this class cannot be subclassed, so this registerRoutes body is the only place the
 * module's list can be changed.
 */
public final class CourierProducts$CourierCabinet extends CommonRoutes {
    /**
     * The map goes straight to the superclass and is not read here. The group name, module name
     * and module version "1.1.13" are literals, so changing the module version means editing this
     * call.
     */
    public CourierProducts$CourierCabinet(Map<String, Target> map) {
        super(map, "courier-products", "courier-cabinet", "1.1.13");
    }

    /**
     * Every call below passes the per-route version "1.1.6". That string is separate from the
     * "1.1.13" module version given to the constructor, and each must be edited on its own.
     */
    @Override
    public void registerRoutes() {
        // The first three entries share one subfolder of cabinet/.
        this.builder.addWeexPageWithSwitcher("pending_payment", "cabinet/alipay/pending-payment.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("alipay_withhold", "cabinet/alipay/alipay-withhold.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_debt_pay_success", "cabinet/alipay/debt-pay-success.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_home", "cabinet/cabinet-home/cabinet-home.js", "1.1.6");
        // This key is written as a path and equals its script path minus .js, unlike the
        // underscore keys around it. Editing one of the two strings does not change the other.
        this.builder.addWeexPageWithSwitcher("cabinet/cabinet-login/qrcode-login", "cabinet/cabinet-login/qrcode-login.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_scan_login", "cabinet/cabinet-login/scan-login.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_login", "cabinet/cabinet-login/cabinet-login.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_reserve", "cabinet/cabinet-reserve/cabinet-reserve.js", "1.1.6");
        // The reserve scripts sit at two depths. Loading and pay-success are directly under
        // cabinet-reserve, while success and fail are under its pages subfolder. Paths therefore
        // have to be copied exactly rather than built from the key.
        this.builder.addWeexPageWithSwitcher("cabinet_reserve_loading", "cabinet/cabinet-reserve/reserve-loading.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_reserve_success", "cabinet/cabinet-reserve/pages/reserve-success.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_reserve_fail", "cabinet/cabinet-reserve/pages/reserve-fail.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_pay_success", "cabinet/cabinet-reserve/pay-success.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_search", "cabinet/cabinet-search/cabinet-search.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet_search_result", "cabinet/cabinet-search/search-result.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("my_reserve_list", "cabinet/my-reserve/reserve-list.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("reserve_history_list", "cabinet/my-reserve/history-list.js", "1.1.6");
        // From here to the end, every key uses the path style and equals its script path without
        // the .js suffix.
        this.builder.addWeexPageWithSwitcher("cabinet/post-records/post-records", "cabinet/post-records/post-records.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet/post-records/post-search", "cabinet/post-records/post-search.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet/post-records/edit-phone", "cabinet/post-records/edit-phone.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search", "cabinet/cabinet-package-search/search.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-gui", "cabinet/cabinet-package-search/search-result-gui.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-package", "cabinet/cabinet-package-search/search-result-package.js", "1.1.6");
        this.builder.addWeexPageWithSwitcher("cabinet/help-service/service-phone", "cabinet/help-service/service-phone.js", "1.1.6");
    }
}

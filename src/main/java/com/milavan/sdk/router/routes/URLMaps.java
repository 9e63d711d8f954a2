package com.milavan.sdk.router.routes;

import androidx.annotation.NonNull;

import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.auto.AutoRoutes;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routerbuilder.CommonRouterBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class URLMaps extends BaseRouterRegister<CommonRouterBuilder> {

    public static final String TAG = "URLMaps";

    /**
     * This has the same text as CommonRouterBuilder.PROJECT_NAME, but the static URL helpers in
     * this class use this copy. URLs from the helpers and from the builder only match while the
     * two values stay equal.
     */
    public static final String PROJECT_NAME = "app-courier-weex/";

    public static final String TAKING_HOME = "taking_home";

    public static final String TAKING_HOME_NATIVE = "taking_home_native";

    // 物流助手
    public static final String DELIVERY_HOME = "delivery_home";

    public static final String DELIVERY_MAP = "delivery_map";

    // 设置
    public static final String TAKING_PROFILE_SETTINGS_NATIVE = "taking_profile_settings_native";

    // 我的惩罚
    public static final String PUNISH_DETAIL = "punish_detail";
    /**
     * Pages with _DAILY and _PRERELEASE keys are registered under three separate keys. The
     * pre-release key gets the daily-host URL built from dailyVersion, not a separate pre-release
     * host.
     */
    public static final String PUNISH_DETAIL_DAILY = "punish_detail_daily";
    public static final String PUNISH_DETAIL_PRERELEASE = "punish_detail_prerelease";



    // 修改号码
    public static final String MOBILE_CHANGE = "change_mobile_verify_new_phone";
    public static final String MOBILE_CHANGE_DAILY = "change_mobile_verify_new_phone_daily";
    public static final String MOBILE_CHANGE_PRERELEASE = "change_mobile_verify_new_phone_prerelease";

    // 排行榜
    public static final String TAKING_RANK = "taking_rank";
    // 指南
    public static final String TAKING_BEGINNER_GUIDE = "taking_beginner_guide";
    public static final String TAKING_BEGINNER_GUIDE_DAILY = "taking_beginner_guide_daily";
    public static final String TAKING_BEGINNER_GUIDE_PRERELEASE = "taking_beginner_guide_prerelease";

    public static final String TAKING_ORDER_DETAIL = "taking_order_detail";

    public static final String TAKING_SENDER_DETAIL = "taking_sender_detail";
    //  取消订单
    public static final String TAKING_CANCEL_ORDER = "taking_cancel_order";

    // 选择打印机
    public static final String TAKING_SELECT_PRINTER = "taking_select_printer";


    public static final String DELIVERY_LOCKER_DETAIL = "delivery_locker_detail";

    public static final String DELIVERY_LOCKER_LIST = "delivery_locker_list";

    // 选择运单（CP）
    public static final String TAKING_SELECT_CP = "taking_select_cp";
    public static final String TAKING_SELECT_CP_DAILY = "taking_select_cp_daily";
    public static final String TAKING_SELECT_CP_PRERELEASE = "taking_select_cp_prerelease";

    // 修改保价
    public static final String TAKING_BILL_EDIT_INSURE = "taking_bill_edit_insure";
    public static final String TAKING_BILL_EDIT_INSURE_DAILY = "taking_bill_edit_insure_daily";
    public static final String TAKING_BILL_EDIT_INSURE_PRERELEASE = "taking_bill_edit_insure_prerelease";


    public static final String TAKING_SCAN_VIEW = "taking_scan_view";
    public static final String TAKING_SCAN_VIEW_DAILY = "taking_scan_view_daily";
    public static final String TAKING_SCAN_VIEW_PRERELEASE = "taking_scan_view_prerelease";

    public static final String DEVICE_CHECK = "device_check";

    public static final String MOBILE_BIND = "mobile_bind";

    public static final String ALIPAY_BIND = "alipay_bind";

    public static final String DELIVERY_SMS_TEMPLATE = "delivery_sms_template";
    public static final String DELIVERY_SMS_TEMPLATE_MANAGER = "delivery_sms_template_manager";
    public static final String DELIVERY_EDIT_SMS_TEMPLATE = "delivery_edit_sms_template";

    public static final String VOICE_INPUT = "voice_input";

    // sop列表
    public static final String SOP_ORDER_LIST = "order-sop-list";
    public static final String SOP_ORDER_LIST_DAILY = "order-sop-list_daily";
    public static final String SOP_ORDER_LIST_PRERELEASE = "order-sop-list_prerelease";

    // 消息列表
    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_BOX = "message_box";

    public static final String RECENT_ACTIVITIES = "recent_activities";

    // 寄件短信
    public static final String DELIVERY_SMS_SEND_RECORD = "delivery_sms_send_record";

    public static final String H5_TEST = "h5_test";
    public static final String PSEUDO= "pseudo";
    public static final String UT_TEST= "UT_TEST";

    public static final String NORMAL_WEBVIEW = "normal_webview";

    public static final String PERSONAL_CENTER = "personal_center";

    public static final String MY_WALLET = "my_wallet";

    public static final String DELIVERY_ORDER_DETAIL = "delivery_order_detail";

    public static final String WEEX_DEBUG = "weex_debug";



    public static final String KUAIDI_HOME_FUSHI = "kuaidi_home_biz_1";

    public static final String KUAIDI_HOME_XINGJIHUA = "kuaidi_home_biz_2";


    /**
     * Pins the select-CP weex page to its own version, independent of the mutable version field.
     */
    public static final String VERSION_BLUE_TOOTH = "2.2.10";

    public static final String VERSION_QR_PAYMETN = "2.1.9";

    public static final String WEEX_TEST = "weex_test";

    /**
     * 注册本地Activity的路由
     */
    @Override
    public void registerRoutes() {
        // 首先清空路由重新开始注册
        targetsMap.clear();
        // The environment is stored before any register runs, so it is already set while all
        // routes of this pass are added.
        RouterConfig.env = CourierSDK.instance().getSdkEnv();

        // Preset routes go in first, then each entry of registers, then the auto register, so each
        // later step adds into a map that already holds the earlier routes.
        registerOldVersionRoutes();
        registerBizRoutes();
        if (autoRegister != null) {
            autoRegister.registerRoutes();
        }

        // The callback runs last and receives the live map, so routes it adds stay until the next
        // registerRoutes call clears the map.
        if (onPreRoutesPrepared != null) {
            onPreRoutesPrepared.onAction(targetsMap);
        }

        // The count includes everything added in this pass, callback entries included.
        Log.v(TAG,"native routes load："+targetsMap.size());
    }

    /**
     * The auto register shares the same static map, so its routes land in the table built here.
     */
    private BaseRouterRegister initAutoRegister() {
        BaseRouterRegister result = new AutoRoutes(targetsMap);
        return result;
    }

    /**
     * 注册老版本路由
     */
    private void registerOldVersionRoutes() {
        builder.addPage("weex", "cp://weex");

        // 偏好设置
        builder.addPage(TAKING_PROFILE_SETTINGS_NATIVE, "cp://settings");


        //weex DEBug
        builder.addPage(WEEX_DEBUG, "cp://weexdebug");


        builder.addPage(TAKING_HOME_NATIVE, "cp://home");
        // 物流首页
        builder.addPage(DELIVERY_HOME, "cp://deliveryorderlist");
        // 物流地图
        builder.addPage(DELIVERY_MAP, "cp://deliverymap");

        builder.addPage("taking_myorderlist", "cp://home?tab=orderlist");
        builder.addPage("mypunishlist", "cp://punishdetail");

        // A fixed daily URL from another project, independent of version and dailyVersion.
        builder.addWeexPage("just_test_weex_error_do_not_for_user", "http://daily-cdn.example/mcn/app-one-hybrid/0.0.3/demo/test-error.js");

        //////////////////////////  weex 页面注册 Begin/////////////////////////////

        builder.addWeexPage(TAKING_RANK, getWeexUrlByVersion("1.1.0", "profile/taking-rank.js"));
        // Written out in full; it is the same URL that getWeexUrlByVersion with 1.1.0 would
        // produce.
        builder.addWeexPage("taking_history_rank", "https://cdn.example/mcn/app-courier-weex/1.1.0/profile/taking-history-rank.js");
        builder.addWeexPage("taking_weekly_rank", "https://cdn.example/mcn/app-courier-weex/1.1.0/profile/taking-weekly-rank.js");
        builder.addWeexPage(TAKING_BEGINNER_GUIDE, getWeexUrlByVersion(version, "profile/guide/taking-guide.js"));
        builder.addWeexPage(TAKING_BEGINNER_GUIDE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js"));
        builder.addWeexPage(TAKING_BEGINNER_GUIDE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/guide/taking-guide.js"));


        builder.addWeexPage(PUNISH_DETAIL,
                getWeexUrlByVersion(version, "profile/punish/punish-list.js"));
        builder.addWeexPage(PUNISH_DETAIL_DAILY,
                getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js"));
        builder.addWeexPage(PUNISH_DETAIL_PRERELEASE,
                getWeexUrlByVersionDaily(dailyVersion, "profile/punish/punish-list.js"));


        // 修改号码
        builder.addWeexPage(MOBILE_CHANGE, getWeexUrlByVersion(version, "profile/change-mobile/change-mobile.js"));
        builder.addWeexPage(MOBILE_CHANGE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js"));
        builder.addWeexPage(MOBILE_CHANGE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "profile/change-mobile/change-mobile.js"));


        // 选择运单
        builder.addWeexPage(TAKING_SELECT_CP, getWeexUrlByVersion(VERSION_BLUE_TOOTH, "taking-order/bluetooth/cp-select-list.js"));

        // Built inline in the same form as getWeexUrlByVersionDaily, using dailyVersion rather
        // than VERSION_BLUE_TOOTH.
        builder.addWeexPage(TAKING_SELECT_CP_DAILY, "http://daily-cdn.example/mcn/app-courier-weex/" + dailyVersion + "/taking-order/bluetooth/cp-select-list.js");
        builder.addWeexPage(TAKING_SELECT_CP_PRERELEASE, "http://daily-cdn.example/mcn/app-courier-weex/" + dailyVersion + "/taking-order/bluetooth/cp-select-list.js");

        //sop列表
        builder.addWeexPage(SOP_ORDER_LIST, getWeexUrlByVersion("2.2.13", "sop/order-sop-list.js"));
        builder.addWeexPage(SOP_ORDER_LIST_DAILY, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-list.js"));
        builder.addWeexPage(SOP_ORDER_LIST_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "sop/order-sop-list.js"));

        // A full URL on a different host and project path, not built from this class's helpers.
        builder.addWeexPage(NORMAL_WEBVIEW, "https://cn-cdn.example/courier-products/courier-taking-order/1.0.0/common/webview_sandbox.js");
        //////////////////////////  weex 页面注册 End/////////////////////////////


        builder.addPage(DELIVERY_ORDER_DETAIL, "cp://deliveryorderdetail");


        //////////////////////////  智能柜  Begin ///////////////////////////////
        // 智能柜
        builder.addWeexPage(MESSAGE_BOX, "https://cdn.example/mcn/app-cabinet-weex/1.0.0/weex/message-box.js");
        builder.addWeexPage(MESSAGE_LIST, "https://cdn.example/mcn/app-cabinet-weex/1.0.0/weex/message-list.js");

        // 智能柜详情
        builder.addPage(DELIVERY_LOCKER_DETAIL, "cp://locker.detail");
        builder.addPage(DELIVERY_LOCKER_LIST, "cp://deliverycabinet");


        //////////////////////////  智能柜  END ///////////////////////////////


        //  修改保价

        builder.addWeexPage(TAKING_BILL_EDIT_INSURE, "https://cdn.example/mcn/app-courier-weex/2.2.13/taking-order/order-fee/order-fee-edit-insured.js");
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE_DAILY, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js"));
        builder.addWeexPage(TAKING_BILL_EDIT_INSURE_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-fee-edit-insured.js"));


        // 扫码收单
        builder.addWeexPage(TAKING_SCAN_VIEW, getWeexUrlByVersion(version, "taking-order/order-fee/order-scan-tracking-no.js"));
        builder.addWeexPage(TAKING_SCAN_VIEW_DAILY, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-scan-tracking-no.js"));
        builder.addWeexPage(TAKING_SCAN_VIEW_PRERELEASE, getWeexUrlByVersionDaily(dailyVersion, "taking-order/order-fee/order-scan-tracking-no.js"));

        // 设备检测页
        builder.addPage(DEVICE_CHECK, "cp://device.check");
        // 手机号绑定
        builder.addPage(MOBILE_BIND, "cp://mobile.bind");


        //支付宝绑定
        builder.addPage(ALIPAY_BIND, "cp://alipay.bind");

        //寄件短信
        builder.addPage(DELIVERY_SMS_TEMPLATE, "cp://smstemplate");
        // 寄件短信管理页面
        builder.addPage(DELIVERY_SMS_TEMPLATE_MANAGER, "cp://smstemplateeditmode");

        //寄件短信编辑页面
        builder.addPage(DELIVERY_EDIT_SMS_TEMPLATE, "cp://editsmstemplate");

        //寄件短信列表
        builder.addPage(DELIVERY_SMS_SEND_RECORD, "cp://sendrecord");

        //test Case
        builder.addWeexPage(PSEUDO, getWeexUrlByVersion(version, "demo/pseudoDemo.js"));
        builder.addWeexPage(UT_TEST, getWeexUrlByVersion(version, "demo/ut-test.js"));


        // 快递员奖励 H5 页面（线上、预发、日常）
        builder.addH5PageWithSwitcher(KUAIDI_HOME_FUSHI,
                "https://page.example/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/monthoverview",
                "http://page-pre.example/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/monthoverview",
                "http://page-daily.example/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/monthoverview");

        builder.addH5PageWithSwitcher(KUAIDI_HOME_XINGJIHUA,
                "https://page.example/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/mystar",
                "http://page-pre.example/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/mystar",
                "http://page-daily.example/courierreward/courier-reward/index.html?__webview_options__=showTitleBar%3dNO#/mystar");

    }

    /**
     * Runs each extra register in list order. An Exception from one is logged and the loop moves
     * on, so a failing register does not stop the rest.
     */
    private void registerBizRoutes() {
        for (final BaseRouterRegister register : registers) {
            try {
                register.registerRoutes();
            } catch (Exception e) {
                Log.e(TAG, e);
            }
        }
    }

    public static String getWeexUrlByVersion(String version, String localUrl) {
        String result = "https://cdn.example/mcn/" +
                PROJECT_NAME + version + "/" + localUrl;
        return result;
    }

    /**
     * Daily counterpart over plain http, with the same path layout as getWeexUrlByVersion.
     */
    public static String getWeexUrlByVersionDaily(String version, String localUrl) {

        String result = "http://daily-cdn.example/mcn/" +
                PROJECT_NAME + version + "/" + localUrl;
        return result;
    }

    /**
     * Extra registers run by registerBizRoutes. The constructor seeds the list with IMRoutes, and
     * addRegister and removeRegister change it for the next pass.
     */
    public List<BaseRouterRegister> registers = new ArrayList<>();
    /**
     * Runs after every entry in registers; it is not part of that list, so removeRegister cannot
     * remove it.
     */
    public BaseRouterRegister autoRegister = null;
    /**
     * registerOldVersionRoutes and getBuider read version and dailyVersion when they run, so
     * values changed before init() show up in the URLs built from them.
     */
    public static String version = "2.2.10";
    public static String dailyVersion = "2.2.1060901";
    /**
     * The single route table shared by this class, IMRoutes and AutoRoutes. The reference is
     * final, but the contents are cleared and refilled on each registerRoutes call.
     */
    public static final Map<String, Target> targetsMap = new HashMap<>();

    // 需在 targetsMap 与版本号之后初始化
    public static URLMaps instance = new URLMaps();

    /**
     * Null means there is no customization step after the preset routes.
     */
    public Callback onPreRoutesPrepared = null;

    /**
     * Creates the IMRoutes and AutoRoutes registers on the same static map; nothing is registered
     * until init() runs.
     */
    public URLMaps() {
        super(targetsMap);
        registers.add(new IMRoutes(targetsMap));
        autoRegister = initAutoRegister();
    }

    /**
     * Each call clears and rebuilds the whole table through the shared instance.
     */
    public static void init() {
        instance.registerRoutes();
    }

    /**
     * A register added twice runs twice in each pass.
     */
    public static void addRegister(BaseRouterRegister routeRegister) {
        instance.registers.add(routeRegister);
    }

    /**
     * Removes only the first entry equal to the argument; a missing entry leaves the list
     * unchanged.
     */
    public static void removeRegister(BaseRouterRegister routeRegister) {
        instance.registers.remove(routeRegister);
    }

    /**
     * 设置在预置路由加载完成后回调。可以利用此回调增加定制的路由
     */
    public static void setPreRoutesPreparedCallback(Callback action) {
        // Replaces any earlier callback; passing null disables it.
        instance.onPreRoutesPrepared = action;
    }

    /**
     * 获取路由表
     */
    public static Map<String, Target> getRawTargetMap() {
        // Returns the live, writable map itself.
        return targetsMap;
    }

    /**
     * 获取只读路由表
     */
    @NonNull
    public static Map<String, Target> targetMap() {
        // A read-only view rather than a copy: it reflects later rebuilds, and writes through it
        // throw UnsupportedOperationException.
        return Collections.unmodifiableMap(getRawTargetMap());
    }

    public interface Callback {

        void onAction(@NonNull final Map<String, Target> targetMap);

    }

    @Override
    public CommonRouterBuilder getBuider(Map<String, Target> targetMap) {
        // dailyVersion is passed for both daily and pre-release. With CommonRouterBuilder's swap,
        // the base constructor receives version, dailyVersion, dailyVersion.
        return new CommonRouterBuilder(targetMap, version, dailyVersion, dailyVersion);
    }
}

/*
 * Static helpers that navigate through Phoenix by route key and that find which routes carry Weex
 * JS worth caching. The navigation helpers add order or user data as query parameters (for
 * scanning, also as extras) and start the page. Two of them first check that CourierSDK has
 * finished initialising and show a long toast if not. getWeexJsList scans the targets currently
 * applied to Phoenix and collects the script URLs that RouterPresenter downloads.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Routers {

    public final static  String KEY_HOME_TAB          = "tab";
    public final static  String TAB_MY_ORDER_LIST       = "orderlist";

    /**
     * Handle-name prefixes whose http(s) page URLs getWeexJsList collects.
     * cacheJsHandleNamePrefixSet returns this same set, so anything added through it also affects
     * handleNameStartWithPrefix.
     */
    public static final Set<String> CACHE_JS_HANDLE_NAME_PREFIX_SET = new ArraySet<>();

    static {
        CACHE_JS_HANDLE_NAME_PREFIX_SET.add("cp://weex");
        CACHE_JS_HANDLE_NAME_PREFIX_SET.add("cp://single-task-weex");
    }


    //日常UT
    public static final String H5_HOST_DAILY          = "http://h5-daily.example/cabinet/";
    // 预览环境
    public static final String H5_HOST_PRERELEASE        = "http://h5-pre.example/cabinet/";

    // 线上环境
    public static final String H5_HOST_RELEASE        = "http://h5.example/cabinet/";


    /**
     * 构建取包地址
     * @param context
     * @param orderId 订单id
     * @return 订单详情的 Intent
     */
    @Nullable public static Intent buildTakingOrderDetailIntent(Context context, String orderId) {
        // Builds the intent without starting it; backpage is fixed to the uncompleted order list.
        Intent intent = Phoenix.navigation(context, "taking_order_detail")
                .appendQueryParameter("order_id", orderId)
                .appendQueryParameter("backpage", "taking_order_uncompleted_list")
                .getIntent();
        return intent;
    }

    /**
     * 获取需要缓存 JS 的 handleName 前缀集合
     * @return prefix Set
     */
    @NonNull public static Set<String> cacheJsHandleNamePrefixSet() {
        return CACHE_JS_HANDLE_NAME_PREFIX_SET;
    }


    @CheckResult
    public static boolean handleNameStartWithPrefix(@NonNull String handleName) {
        for (String prefix : CACHE_JS_HANDLE_NAME_PREFIX_SET) {
            if (handleName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }


    public static void showDialogIfInitialised(final Context context, DialogModel dialogModel) {
        if (CourierSDK.instance().hasInitFinished()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://appdialog"));
            intent.putExtra("dialog_model", dialogModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity) {
                // setFlags replaces NEW_TASK instead of adding to it, so an Activity context
                // launches with CLEAR_TOP only, while other contexts keep NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else {
            // When initialisation has not finished, nothing is launched and a long toast is shown
            // on the application context instead.
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    public static void startDeliveryFeedback(final Context context, User currentUser) {
        // Each user field is sent under its own fixed query parameter key.
        Phoenix.navigation(context, "delivery_feed_back")
                .appendQueryParameter("cfs_100716", currentUser.getOpenID())
                .appendQueryParameter("cfs_101061", currentUser.getCpCode())
                .appendQueryParameter("cfs_101062", currentUser.getUserId())
                .appendQueryParameter("cfs_101063", currentUser.getPhone())
                .start();
    }

    public static void startIfInitialised(@NonNull Context context, @NonNull String urlkey) {
        if(CourierSDK.instance().hasInitFinished()) {
            Phoenix.navigation(context, urlkey).start();
        } else {
            Toast.makeText(CourierSDK.instance().getApplicationContext(), "用户登录初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    public static void startScanMailNoActivity(final Activity activity, final Order order) {
        // Order id, sender id and spend time are sent twice: as query parameters, with the time as
        // a string, and as typed extras.
        Phoenix.navigation(activity, "taking_scan_view")
                .appendQueryParameter("order_id", order.getOrderId())
                .appendQueryParameter("sender_id", order.getSenderId())
                .appendQueryParameter("take_package_spend_time", String.valueOf(order.takePackageSpendTime))
                .thenExtra()
                .putString("order_id", order.getOrderId())
                .putString("sender_id", order.getSenderId())
                .putLong("take_package_spend_time", order.takePackageSpendTime)
                .start();
    }

    public static void startTakingOrderDetail(Activity activity, String order_id, String back_page) {
        Phoenix.navigation(activity, "taking_order_detail")
                .appendQueryParameter("order_id", order_id)
                .appendQueryParameter("backpage", back_page)
                .start();
    }

    public static void startTakingOrderDetailNewTask(Context context, String order_id, String back_page) {
        // NEW_TASK allows this to start from a context that is not an Activity.
        Phoenix.navigation(context, "taking_order_detail")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .appendQueryParameter("order_id", order_id)
                .appendQueryParameter("backpage", back_page)
                .start();
    }


    public static List<String> getWeexJsList() {
        List<Target> targetList = new ArrayList<>(Phoenix.getTargets());
        List<String> weexJsUrls = new ArrayList<>();
        for (Target target:targetList) {
            String pageUrl = target.getPageUrl();
            String handleName = target.getHandleName();
            if(StringUtil.isNotBlank(pageUrl)  && StringUtil.isNotBlank(handleName)
                    && handleNameStartWithPrefix(handleName)
                    &&(pageUrl.startsWith("http")||pageUrl.startsWith("https"))
                    ){
                weexJsUrls.add(pageUrl);
                continue;
            }
            if (StringUtil.isNotBlank(pageUrl)){
                Uri uri = Uri.parse(pageUrl);
                if(uri!=null && "cp".equals(uri.getScheme()) && "weex".equals(uri.getAuthority())) {
                    weexJsUrls.add(pageUrl);
                    continue;
                }
            }
            if (StringUtil.isNotBlank(handleName)){
                Uri uri = Uri.parse(handleName);
                if(uri!=null && "cp".equals(uri.getScheme()) && "weex".equals(uri.getAuthority())) {
                    String weexUrl = uri.getQueryParameter("url");
                    if(StringUtil.isNotBlank(weexUrl)&&(weexUrl.startsWith("http")||weexUrl.startsWith("https"))){
                        weexJsUrls.add(weexUrl);
                    }
                }
            }
        }
        // The returned list is read-only and keeps duplicates.
        return Collections.unmodifiableList(weexJsUrls);
    }
}

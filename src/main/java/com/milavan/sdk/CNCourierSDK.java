/*
 * Declares, as abstract methods only, the operations a host app drives: start-up in three forms,
 * login and logout with status checks, opening screens by URI, by router key or to fixed
 * destinations, listeners for order changes and unread message counts, and a print-context check.
 * The three static switches are public and non-final, so any caller can change them at run time.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.im.template.BatchSendModel;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.wireless.im.conversation.UnreadCountChangeListener;

import java.util.List;

/**
 * The courier SDK's public API, as a host app sees it, and the switches of its start.
 */
public abstract class CNCourierSDK {

    /** Start the crash reporter at init. */
    public static boolean IS_CRASH_INIT = false;
    /** Start user tracking at init. */
    public static boolean IS_UT_INIT = true;
    /** Set the user tracking channel to the user's company at login. */
    public static boolean IS_SET_UT_CHANNEL_LOGIN = true;

    /**
     * The start-up overloads differ only in what they add to the context and channel: an app key,
     * or an SDK type.
     */
    public abstract void init(Context context, String channel);

    public abstract void init(Context context, String channel, String appKey);

    public abstract void initWithType(Context context, String channel, SDKType sdkType);

    public abstract void initOrderContact(OrderContactContract orderContactContract);

    public abstract void setSimple();

    public abstract void login(Activity activity, UserInfo userInfo, LoginListener listener);

    /**
     * Takes the same arguments as login. How abnormal states are treated is left to the
     * implementation.
     */
    public abstract void loginIgnoreAbNormal(Activity activity, UserInfo userInfo, LoginListener listener);

    public abstract void logout();

    public abstract boolean isLogin();

    public abstract boolean isKuaidiLogin();

    public abstract void navigateToPage(Activity activity, String uri);

    public abstract void navigateToKuaidi(Activity activity, String routerKey);

    public abstract void navigateToCabinet(Activity activity);

    public abstract void navigateToDeliveryOrder(Activity activity);

    public abstract void navigateToTakingOrder(Activity activity);

    public abstract void navigateToWaitCollect(Activity activity);

    public abstract void navigateToScanMailNo(Activity activity);

    public abstract void navigateToDeliveryMap(Activity activity);

    public abstract void navigateToBatchMessageSend(Activity activity, List<BatchSendModel> sendModels);

    /**
     * The two conversation overloads differ by openSource, which sits between linkUri and mailNo.
     * Plain string arguments therefore have to be passed in exactly this order.
     */
    public abstract void navigateToConversation(Activity activity, String linkUri, String mailNo, String address);

    public abstract void navigateToConversation(Activity activity, String linkUri, String openSource, String mailNo, String address);

    public abstract void navigateToConversationList(Activity activity);

    public abstract void registerOrderChangeListener(OrderChangeListener listener);

    /**
     * Takes no listener, so the call names no particular one to remove. The same holds for the
     * unread-count pair below.
     */
    public abstract void unRegisterOrderChangeListener();

    public abstract void makePhoneCall(Activity activity, String alipayPhone);

    public abstract void registerMessageUnreadCountChangeListener(UnreadCountChangeListener listener);

    public abstract void unregisterMessageUnreadCountChangeListener();

    /** Whether the checks for printing in this context pass (login, bindings). */
    public abstract boolean checkPrintContext(Activity activity, String bizType);
}

package com.milavan.sdk.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.CourierSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.AccountGatewayApi;
import stubserver.LoginGatewayApi;
import stubserver.StubServer;

/**
 * The SDK started as CourierSDK.init starts it (simple mode: no push, IM or printers), against the
 * stand-in gateway, with a CP account signed in (its session and user stored as the SDK's
 * account service keeps them).
 */
public abstract class AccountTestBase {
    static StubServer server;
    protected AccountGatewayApi.Account account;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("courier.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("courier.server");
    }

    @Before
    public void startSdk() {
        Context app = RuntimeEnvironment.getApplication();
        CourierSDK.instance = null; // a new process: the SDK's parts on this test's Application
        CourierSDK.instance().setSimple();
        CourierSDK.instance().init(app, "test", "host-app-key");
        // the routed screens' manifest entries come with issue 16 ("The SDK in the build and started")
        routed("account.ui.MobileBindActivity", "mobile.bind");
        routed("account.ui.DeviceCheckActivity", "device.check");
        routed("account.ui.AlipayBindActivity", "alipay.bind");
        routed("profile.activity.SettingsActivity", "settings");
        String id = String.valueOf(System.nanoTime() % 100000000);
        account = signIn(id, "1390000" + id.substring(Math.max(0, id.length() - 4)), null);
    }

    @After
    public void noAlipayApp() {
        AuthTask.app = null;
        AccountGatewayApi.ACCOUNTS.clear();
    }

    static void routed(String activity, String host) {
        android.content.ComponentName name = new android.content.ComponentName(RuntimeEnvironment.getApplication(), "com.milavan.sdk.user." + activity);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        if (pm.addActivityIfNotPresent(name).theme == 0) {
            android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
            filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("cp");
            filter.addDataAuthority(host, null);
            try {
                pm.addIntentFilterForActivity(name, filter);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** an account on the gateway, signed in to the SDK as the default (CP) user */
    static AccountGatewayApi.Account signIn(String userId, String phone, String alipay) {
        String session = UUID.randomUUID().toString();
        AccountGatewayApi.Account a = AccountGatewayApi.addAccount(session, userId, "cp" + userId, phone, alipay);
        JSONObject user = new JSONObject().fluentPut("cn_user_id", userId).fluentPut("login_id", a.loginId)
                .fluentPut("cp_code", "CP1").fluentPut("name", a.name).fluentPut("cp_mobile", phone).fluentPut("alipay_id", alipay);
        RuntimeEnvironment.getApplication().getSharedPreferences("cn_sdk_account", Context.MODE_PRIVATE).edit()
                .putString("session_type_session_default", new JSONObject().fluentPut("session_code", session)
                        .fluentPut("refresh_token", "r" + session).fluentPut("cn_user_id", userId).toJSONString())
                .putString("user_type_session_default", user.toJSONString())
                .putString("cp_user_info", new JSONObject().fluentPut("cn_user_id", userId).fluentPut("login_id", a.loginId)
                        .fluentPut("cp_code", "CP1").fluentPut("name", a.name).toJSONString())
                .commit();
        return a;
    }

    /** the Alipay app is installed and its user agrees: each auth gives a new auth code */
    static void alipayApp(final String alipayUser) {
        AuthTask.app = authInfo -> authInfo.contains("target_id=")
                ? "resultStatus={9000};memo={};result={success=\"true\"&result_code=\"200\"&auth_code=\""
                + LoginGatewayApi.alipayAuthCode(alipayUser) + "\"&alipay_open_id=\"open\"}" : null;
    }

    /** runs the main looper until the condition holds (requests run on background threads) */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast() + "; dialog: " + dialogText());
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** opens a screen as the route or the host starts it (a routed screen's entry comes with issue 16; its theme has no action bar) */
    static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type, intent);
        c.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        return c.setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the texts of the dialog on top */
    static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** taps the button with this text in the dialog on top */
    static void clickDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

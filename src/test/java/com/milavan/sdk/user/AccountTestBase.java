package com.milavan.sdk.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.CourierSDK;

import com.milavan.login.LoginTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.AccountGatewayApi;
import stubserver.LoginGatewayApi;

/**
 * The SDK started by the app's start (CourierApplication) against the stand-in gateway, with a CP
 * account signed in (its session and user stored as the SDK's account service keeps them).
 */
public abstract class AccountTestBase {
    protected AccountGatewayApi.Account account;

    @BeforeClass
    public static void startServer() throws Exception {
        app.TestHost.start();
    }

    /** the SDK started on this test's Application, with a CP account signed in */
    @Before
    public void signInCpAccount() {
        // a new process, whose host ships its app key (the app itself ships none)
        CourierSDK.instance = null;
        CourierSDK.instance().init(RuntimeEnvironment.getApplication(), "test", "host-app-key");
        String id = String.valueOf(System.nanoTime() % 100000000);
        account = signIn(id, "1390000" + id.substring(Math.max(0, id.length() - 4)), null);
    }

    /** the next test's Application starts a new SDK (it would outlive the Application otherwise) */
    @After
    public void newProcess() {
        // answers still in flight belong to this process: they are not delivered to the next test's
        if (com.milavan.sdk.common.base.RequestManager.mRequestQueue != null) {
            com.milavan.sdk.common.base.RequestManager.mRequestQueue.cancelAll(request -> true);
        }
        AuthTask.app = null;
        AccountGatewayApi.ACCOUNTS.clear();
        CourierSDK.instance = null;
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

    /** opens a screen as the route or the host starts it */
    static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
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
        return LoginTestBase.dialogText();
    }

    static String texts(View view) {
        return LoginTestBase.texts(view);
    }

    /** taps the button with this text in the dialog on top */
    static void clickDialog(String text) {
        LoginTestBase.clickDialog(text);
    }

    static boolean click(View view, String text) {
        return LoginTestBase.click(view, text);
    }
}

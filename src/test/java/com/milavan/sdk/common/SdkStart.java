package com.milavan.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the SDK as CourierSDK.initSDKInternal does, against the stand-in server (until the Application does). */
public class SdkStart {
    static StubServer server;

    public static StubServer start() throws Exception {
        if (server == null) server = new StubServer().start();
        System.setProperty("courier.server", server.url());
        // each test has a new Application: the account store the SDK keeps must be the new one's
        CourierSDK.instance().accountService = null;
        CourierSDK.instance().init(RuntimeEnvironment.getApplication(), "test", "app-key");
        return server;
    }

    /** the state a finished sign-in leaves (BaseAccountService's store): a session and a user with phone and Alipay */
    public static void signIn(String userId) {
        JSONObject session = new JSONObject();
        session.put("session_code", "S-" + userId);
        session.put("refresh_token", "R-" + userId);
        session.put("cn_user_id", userId);
        JSONObject user = new JSONObject();
        user.put("cn_user_id", userId);
        user.put("cp_mobile", "13800000000");
        user.put("alipay_id", "2088" + userId);
        user.put("identity_card", "110101199001011234");
        RuntimeEnvironment.getApplication().getSharedPreferences("cn_sdk_account", Context.MODE_PRIVATE).edit()
                .putString("session_type_session_default", session.toJSONString())
                .putString("user_type_session_default", user.toJSONString()).commit();
    }

    /** a ToolbarActivity screen brings its own toolbar: it runs in a theme without an action bar */
    public static <T extends Activity> T open(ActivityController<T> controller) {
        controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        return controller.setup().get();
    }

    /** runs the main looper until the condition holds (answers come from the server's thread) */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}

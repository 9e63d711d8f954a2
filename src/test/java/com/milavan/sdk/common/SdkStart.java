package com.milavan.sdk.common;

import android.app.Activity;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.TestHost;
import stubserver.SdkGatewayApi;

/** The SDK as the app's start leaves it (TestHost), in a host that ships its app key, and signed in. */
public class SdkStart {

    public static void start() throws Exception {
        TestHost.start();
        CourierSDK.instance().init(RuntimeEnvironment.getApplication(), "test", "host-app-key");
    }

    /** CourierSDK.login with a CP account the gateway knows (phone, Alipay and identity card bound) */
    public static void signIn(String loginId) throws Exception {
        SdkGatewayApi.addAccount("CP1", loginId, "13800000020", "2088000000000020", "330100199001010020");
        UserInfo user = new UserInfo();
        user.cpCode = "CP1";
        user.loginId = loginId;
        user.name = "张三";
        user.company = "CP1 Express";
        final String[] answer = new String[1];
        Activity activity = Robolectric.setupActivity(Activity.class);
        CourierSDK.instance().login(activity, user, new LoginListener() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(LoginError error) {
                answer[0] = String.valueOf(error.message);
            }
        });
        TestHost.waitFor(() -> answer[0] != null);
        if (!"ok".equals(answer[0])) throw new AssertionError(answer[0]);
    }

    /** the SDK outlives the Application between tests, as its account service does: sign out in the test's own */
    public static void signOut() {
        CourierSDK.instance().logout();
    }

    /** runs the main looper until the condition holds (answers come from the server's thread) */
    public static void await(BooleanSupplier done) throws InterruptedException {
        TestHost.waitFor(done);
    }
}

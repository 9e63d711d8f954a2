/*
 * Runs the courier SDK inside the app under Robolectric, against a stub gateway that TestHost
 * starts once for the class, and checks start-up, sign-in, routing and logout. The SDK singleton
 * keeps its state from one test to the next, so every test ends with a logout. A test that needs a
 * signed-in user first registers the account on SdkGatewayApi, then calls host() to init the SDK
 * with an app key, then calls login(). Sign-in is asynchronous: login() polls until the listener's
 * outcome appears in the shared answer slot.
 */
package com.milavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.TopManager;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.profile.activity.SettingsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.CourierApplication;
import app.LauncherActivity;
import app.login2.LoginManager2;
import app.model.UserInfo2;
import app.TestHost;
import stubserver.SdkGatewayApi;

/** The courier SDK as the app's start joins it: init, the sign-in hand-over, home and routes, logout. */
@RunWith(RobolectricTestRunner.class)
public class CourierSdkTest {
    /**
     * A single slot that the login listener writes into. It is static, so all tests share it, and
     * it only ever holds the latest result.
     */
    static final String[] answer = new String[1];

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server once for the class. The tests read its URL through
        // TestHost.server.
        TestHost.start();
    }

    /** the SDK outlives the Application between tests, as its account service does */
    @After
    public void signOut() {
        // Logout runs even when a test never signed in, so no account state reaches the next test.
        CourierSDK.instance().logout();
    }

    /**
     * The company is derived from the code, so "CP1" gives "CP1 Express". The stub's accounts are
     * keyed by cpCode and loginId, as the "CP1|e2" lookup below shows.
     */
    static UserInfo cpUser(String cpCode, String loginId) {
        UserInfo user = new UserInfo();
        user.cpCode = cpCode;
        user.loginId = loginId;
        user.name = "张三";
        user.company = cpCode + " Express";
        return user;
    }

    /** signs the CP user into the SDK; the answer: "ok" or the error's message */
    static String login(Activity activity, UserInfo user) throws Exception {
        // Cleared first, because a value left from an earlier call would end the wait at once.
        answer[0] = null;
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
        // Blocks until one of the two callbacks has run, so the returned string is this call's own
        // outcome.
        TestHost.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** a host that ships its app key (the app itself ships none) */
    static Activity host() {
        // Re-inits the SDK with channel "test" and an app key. Without the key, the gateway
        // refuses sign-in, as startRunsTheSdkInit shows.
        CourierSDK.instance().init(RuntimeEnvironment.getApplication(), "test", "host-app-key");
        return Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void startRunsTheSdkInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Robolectric application is the app's own CourierApplication, so the SDK has been
        // initialised before the test body runs.
        assertTrue(app instanceof CourierApplication);
        CourierSDK sdk = CourierSDK.instance();
        assertSame(app, sdk.getApplicationContext());
        // The SDK and TopManager share one HTTP engine, whose base URL points at the stub server's
        // router/rest path.
        assertSame(sdk.getHttpEngine(), TopManager.getHttpEngine());
        assertEquals(TestHost.server.url() + "router/rest", sdk.getHttpEngine().httpConfig().baseUrl);
        // The home route key is already registered with Phoenix after init.
        assertNotNull(Phoenix.configuration().getTarget(sdk.getHomeUrlKey()));
        assertFalse(sdk.accountService().isLogin());
        // the app ships no app key, so the gateway refuses the SDK's sign-in
        assertEquals("Missing required arguments:app_key", login(Robolectric.setupActivity(Activity.class), cpUser("CP1", "e1")));
        assertFalse(sdk.accountService().isLogin());
    }

    @Test
    public void signInHandOverOpensHome() throws Exception {
        // Adds account CP1/e2 with a phone number, so this sign-in is not sent to phone binding as
        // in aNewAccountWithoutPhoneIsSentToBindOne. It also adds one unread message for the
        // message centre.
        SdkGatewayApi.addAccount("CP1", "e2", "13800000002", "2088000000000002", "330100199001010002");
        SdkGatewayApi.addMessage(SdkGatewayApi.ACCOUNTS.get("CP1|e2"), "g1", "系统消息", "欢迎", "欢迎使用");
        // Sets the stub's clock 3,600,000 ms ahead. The wait below accepts a deviation within
        // 60,000 ms of that: 3,590,000 passes, 3,500,000 does not.
        SdkGatewayApi.clockOffset = 3_600_000;
        Activity activity = host();
        assertEquals("ok", login(activity, cpUser("CP1", "e2")));
        CourierSDK sdk = CourierSDK.instance();
        // the server's clock is an hour ahead: the time sync keeps the deviation
        TestHost.waitFor(() -> Math.abs(sdk.getDeviation() - 3_600_000) < 60_000);
        // Reset at once, because the offset is static and would skew later tests.
        SdkGatewayApi.clockOffset = 0;
        assertEquals("13800000002", sdk.accountService().userInfo().getPhone());
        assertEquals("CP1", sdk.getChannel());
        // The message centre loads on its own after sign-in, and the one seeded message counts as
        // one unread.
        TestHost.waitFor(() -> MessageCenterManager.loadSuccess);
        assertEquals(1, MessageCenterManager.messageBoxModel.unreadAllMessageCount);

        // The home key starts the Weex container, and the JS page's URL travels in the intent's
        // url query parameter.
        sdk.navigateToPage(activity, sdk.getHomeUrlKey());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXContainerActivity.class.getName(), home.resolveActivity(activity.getPackageManager()).getClassName());
        assertTrue(home.getData().getQueryParameter("url").endsWith("taking-order/taking-entry.js"));
    }

    @Test
    public void theLauncherHandsItsSignedInUserToTheSdkAndOpensHome() throws Exception {
        TestHost.start();
        UserInfo2 user = new UserInfo2();
        user.userCode = "10000009";
        user.siteCode = "A01";
        user.tokenError = false;
        LoginManager2.getInstance().saveUserInfo(user);
        // The user is saved through the app's own login manager with a valid token before the host
        // restarts.
        TestHost.restart();
        // The gateway account takes the saved user's siteCode as cpCode and userCode as loginId.
        // The final assertion on cpCode "A01" depends on this pairing.
        SdkGatewayApi.addAccount("A01", "10000009", "13800000009", "2088000000000009", "330100199001010009");
        host();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        String[] opened = new String[1];
        // Polls the launcher's started intents and skips any without a data URI. It records the
        // resolved class of the first intent that carries one.
        TestHost.waitFor(() -> {
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null && next.getData() != null) opened[0] = next.resolveActivity(launcher.getPackageManager()).getClassName();
            return opened[0] != null;
        });
        assertEquals(WXContainerActivity.class.getName(), opened[0]);
        assertEquals("A01", CourierSDK.instance().accountService().userInfo().getCpCode());
    }

    @Test
    public void aNewAccountWithoutPhoneIsSentToBindOne() throws Exception {
        Activity activity = host();
        // No account with a phone is added for CP2/new. The login therefore fails with the
        // account-state message, and the SDK starts the phone-binding activity on the host.
        assertEquals("账号状态异常", login(activity, cpUser("CP2", "new")));
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.milavan.sdk.user.account.ui.MobileBindActivity",
                bind.resolveActivity(activity.getPackageManager()).getClassName());
    }

    @Test
    public void routeKeyOpensItsActivity() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // start() returns true when the key resolves to a target. The started intent is then run
        // as a real activity, to check that it is enough for SettingsActivity to stay open.
        assertTrue(Phoenix.navigation(activity, URLMaps.TAKING_PROFILE_SETTINGS_NATIVE).start());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertFalse(settings.isFinishing());

        // an http route opens the H5 container's page with that URL
        Phoenix.navigation(activity, "https://pages.example/help.html").start();
        // The H5 page is started through the application context rather than the activity, so its
        // intent is read from the application's shadow.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        // The WebView is taken as the first child of the content view, which is where the
        // container places it.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pages.example/help.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void routeBuildersTakeEachEnvironmentsVersion() {
        Map<String, Target> map = new HashMap<>();
        // RouterConfig.env is a static switch that the builder reads. Each pass adds one target to
        // the shared map: PRE_ONLINE with "1.0-pre" gives k_prerelease, DAILY with "1.0-daily"
        // gives k_daily, and ONLINE with "1.0" gives plain k.
        for (SDKEnv env : new SDKEnv[]{SDKEnv.PRE_ONLINE, SDKEnv.DAILY, SDKEnv.ONLINE}) {
            RouterConfig.env = env;
            new FounderRouterBuilder("p", map, "1.0", "1.0-daily", "1.0-pre").addWeexPageWithSwitcher("k", "a.js");
        }
        assertEquals("https://assets-pre.example/courier-products/p/1.0-pre/a.js", map.get("k_prerelease").getPageUrl());
        assertEquals("https://assets-daily.example/courier-products/p/1.0-daily/a.js", map.get("k_daily").getPageUrl());
        assertEquals("https://cn-cdn.example/courier-products/p/1.0/a.js", map.get("k").getPageUrl());
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheSdkScreens() throws Exception {
        SdkGatewayApi.addAccount("CP1", "e3", "13800000003", "2088000000000003", "330100199001010003");
        assertEquals("ok", login(host(), cpUser("CP1", "e3")));
        // The settings screen is opened after sign-in, so the logout has an SDK screen to finish.
        Activity settings = Robolectric.setupActivity(com.milavan.sdk.user.profile.activity.SettingsActivity.class);
        CourierSDK.instance().logout();
        assertTrue(settings.isFinishing());
        assertFalse(CourierSDK.instance().isLogin());
        assertNull(CourierSDK.instance().accountService().userInfo());
        // Logout clears the session in the separate LoginManager as well as in the SDK's account
        // service. It also resets the message centre's loaded flag.
        assertNull(com.milavan.login.LoginManager.instance().getSession());
        assertFalse(MessageCenterManager.loadSuccess);
    }
}

package com.milavan.one.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.CNHybridStorage;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;
import com.milavan.phoenix.Configuration;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SdkStart;
import com.milavan.weex.sdk.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.LauncherActivity;

/** The hybrid bridge as pages use it: the Weex stand-in plays a page's script, the H5 stand-in its JS API calls. */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {
    /**
     * Every Weex callback answer, in arrival order. last() reads the newest one.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * One-shot and keep-alive answers are recorded alike, so listeners that fire repeatedly are
     * counted too.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };
    private ActivityController<TestHybridActivity> controller;
    private TestHybridActivity host;

    @Before
    public void start() {
        // The page URL is encoded into the url query parameter, and setup takes the activity
        // through create, start and resume before each test.
        controller = Robolectric.buildActivity(TestHybridActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cp://weex?url=" + Uri.encode("https://pages.example/order.js?id=7")))).setup();
        host = controller.get();
    }

    /**
     * args is the JSON array of the module method's arguments. The method's direct return value is
     * also passed back, for modules that answer without the callback.
     */
    private Object weex(String module, String method, String args) {
        return host.page().callModule(module, method, args, callback);
    }

    /**
     * A page is created before each dispatch. The assert fails if no plugin handles the action,
     * and the result is null when the handler answered nothing.
     */
    private JSONObject h5(String action, String param) {
        NebulaUtil.createPageAsync(host, "https://pages.example/h5.html", null, null);
        H5BridgeContext page = new H5BridgeContext();
        assertTrue(NebulaUtil.getH5Service().getPluginManager().dispatch(new H5Event(action, JSONObject.parseObject(param)), page));
        return page.results.isEmpty() ? null : page.results.get(page.results.size() - 1);
    }

    private HybridResponse last() {
        return (HybridResponse) answers.get(answers.size() - 1);
    }

    /**
     * Only the event names, in the order the page received them.
     */
    private List<String> globalEvents() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : host.page().globalEvents) names.add(e.getKey());
        return names;
    }

    @Test
    public void pageHostRendersTheUrlAndPassesLifecycleAndBackToThePage() {
        assertNotNull(WXSDKEngine.getComponent("cnc-scanner"));
        assertEquals("https://pages.example/order.js?id=7", host.page().getBundleUrl());
        assertNotNull(host.page().getRootView());
        // Query parameters of the page URL are parsed into mParamMap, so id=7 gives "7".
        assertEquals("7", host.mParamMap.get("id"));
        // Back is consumed and forwarded to the page as a "back" event. Other keys are not
        // consumed.
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(host.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        controller.pause().stop();
        // onStart and onResume come from setup, back from the key above, and onPause and onStop
        // from this call.
        assertEquals(List.of("onStart", "onResume", "back", "onPause", "onStop"), globalEvents());
    }

    @Test
    public void keyListenersOfThePageGetTheirKeyUntilUnregistered() {
        // 66 is KeyEvent.KEYCODE_ENTER, the key the assertions below check.
        weex("CNCKeyboardListener", "registerKeyDown", "[66]");
        assertTrue(host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        // Only key-down reaches the listener: the key-up leaves exactly one answer.
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, answers.size());
        assertEquals(KeyEvent.KEYCODE_ENTER, ((KeyEventModel) answers.get(0)).keyCode);
        weex("CNCKeyboardListener", "unRegisterKeyDown", "[66]");
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // After unregistering, Enter no longer produces an answer.
        assertEquals(1, answers.size());
    }

    @Test
    public void keyValueStorageSetsGetsAndRemovesForWeexAndH5() {
        weex("CNCKVStorage", "setItem", "[\"name\",\"Ann\"]");
        // Values keep their JSON type, so 5 is read back as the number 5, not as a string.
        weex("CNCKVStorage", "setItem", "[\"count\",5]");
        assertTrue(h5("CNCKVStorage.setItem", "{\"key\":\"city\",\"value\":\"Hangzhou\"}").getBooleanValue("success"));
        weex("CNCKVStorage", "getItem", "[\"name\",null]");
        assertEquals("Ann", ((CNHybridStorage) last().data).data);
        weex("CNCKVStorage", "getItem", "[\"count\",0]");
        assertEquals(5, ((CNHybridStorage) last().data).data);
        weex("CNCKVStorage", "getItem", "[\"city\",null]");
        // A value set from H5 is read from Weex, so both sides share one store.
        assertEquals("Hangzhou", ((CNHybridStorage) last().data).data);
        weex("CNCKVStorage", "removeItem", "[\"name\"]");
        // After removal the H5 read falls back to its defaultValue.
        assertEquals("none", h5("CNCKVStorage.getItem", "{\"key\":\"name\",\"defaultValue\":\"none\"}").getJSONObject("data").getString("data"));
    }

    @Test
    public void filesStayInsideTheSandboxFolder() {
        weex("CNCFile", "writeFile", "[\"notes/a.txt\",\"hello\"]");
        // Relative paths resolve under a test folder inside the app's files directory.
        File file = new File(host.getFilesDir(), "test/notes/a.txt");
        assertTrue(file.exists());
        weex("CNCFile", "readFile", "[\"notes/a.txt\"]");
        assertEquals("hello", last().data);
        assertEquals("hello", h5("CNCFile.readFile", "{\"relativePath\":\"notes/a.txt\"}").getString("data"));
        weex("CNCFile", "deleteFile", "[\"notes/a.txt\"]");
        assertFalse(file.exists());

        // A path that climbs out of the sandbox is refused, and nothing is written above it.
        weex("CNCFile", "writeFile", "[\"../escaped.txt\",\"x\"]");
        assertFalse(last().success);
        assertFalse(new File(host.getFilesDir(), "escaped.txt").exists());
        JSONObject refused = h5("CNCFile.readFile", "{\"relativePath\":\"../../shared_prefs/cn_weex_sdk.xml\"}");
        assertTrue(refused.getString("message").contains("outside of the file directory"));
        // an explicit null reads as no path
        assertEquals("relativePath is empty!", h5("CNCFile.readFile", "{\"relativePath\":null}").getString("message"));
    }

    @Test
    public void navigatorOpensRoutesAndAnswersTheCallbackWithTheResult() throws Exception {
        // Maps the route key home to LauncherActivity through the router's activity-handler
        // prefix.
        Phoenix.apply(new TargetMapParser().fromJson("{\"home\":{\"handle_name\":\"" + Configuration.PRE_ACTIVITY + LauncherActivity.class.getName() + "\"}}"));
        weex("CNCNavigator", "openURL", "[\"home\"]");
        // The route is started for a result even without a callback.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
        weex("CNCNavigator", "openURLWithCallback", "[\"home\"]");
        Intent withCallback = shadowOf(host).getNextStartedActivityForResult().intent;
        // Delivering the result passes the returned extras to the page as a map, so orderId reads
        // "7".
        shadowOf(host).receiveResult(withCallback, Activity.RESULT_OK, new Intent().putExtra("orderId", "7"));
        assertEquals("7", ((Map<?, ?>) last().data).get("orderId"));
        h5("CNCNavigator.openURL", "{\"routerKey\":\"home\"}");
        assertNotNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void deviceAndUiModulesAnswerPages() {
        Application app = RuntimeEnvironment.getApplication();
        weex("CNCToast", "show", "[\"saved\",14,2000]");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        weex("CNCLoadingView", "show", "[\"loading\"]");
        LoadingProgressDialog dialog = (LoadingProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("loading", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        weex("CNCLoadingView", "dismiss", "[]");
        assertFalse(dialog.isShowing());
        // Logging gives the page no result, so the helper returns null.
        assertTrue(h5("CNCLog.info", "{\"message\":\"page shown\"}") == null);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one, which the module reports as "wifi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", h5("CNCNetwork.getNetworkType", "{}").getJSONObject("data").getString("type"));

        weex("CNCPhone", "call", "[\"10086\"]");
        assertEquals("tel:10086", shadowOf(host).getNextStartedActivity().getDataString());

        weex("CNCUtils", "vibrate", "[]");
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The app's own package counts as installed.
        assertTrue(h5("CNCUtils.isInstallApp", "{\"scheme\":\"" + app.getPackageName() + "\"}").getBooleanValue("success"));
        h5("CNCUtils.jumpToApp", "{\"uri\":\"other://open\"}");
        assertEquals("other://open", shadowOf(host).getNextStartedActivity().getDataString());

        // The locale comes back as the call's return value, not through the callback.
        assertEquals("zh-CN", weex("CNCInternationalization", "getBuildLocale", "[]"));
    }

    @Test
    public void aLoadingShownAgainIsStillDismissedByThePage() {
        weex("CNCLoadingView", "show", "[\"loading\"]");
        // A second show while one loading dialog is up must still be closed by a single dismiss,
        // checked on the newest dialog.
        weex("CNCLoadingView", "show", "[\"saving\"]");
        LoadingProgressDialog second = (LoadingProgressDialog) ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        weex("CNCLoadingView", "dismiss", "[]");
        assertFalse(second.isShowing());
    }

    @Test
    public void loginFollowsTheSdksSignInAndLogoutSignsOut() throws Exception {
        // Login state follows the SDK: signed out after start, signed in after signIn, and the H5
        // logout signs the SDK out again.
        SdkStart.start();
        assertEquals(false, weex("CNCLogin", "isLogin", "[]"));
        SdkStart.signIn("bridge");
        assertEquals(true, weex("CNCLogin", "isLogin", "[]"));
        weex("CNCLogin", "login", "[]");
        assertTrue(last().success);
        assertTrue(h5("CNCLogin.logout", "{}").getBooleanValue("success"));
        assertFalse(CourierSDK.instance().isLogin());
    }
}

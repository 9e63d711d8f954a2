package com.milavan.sdk.common.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.milavan.login.ui.ScanAuthActivity;
import com.milavan.one.hybrid.base.CNWeexRenderController;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SdkStart;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.webview.WVRequest;
import com.milavan.sdk.common.weex.jump.WXNavigator;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.LoginGatewayApi;
import stubserver.TemplateGatewayApi;

/** The SDK's Weex page host (route cp://weex?url=...) and the SDK's own module, as a page uses them. */
@RunWith(RobolectricTestRunner.class)
public class WeexHostTest {
    /**
     * Both one-shot and keep-alive answers are appended, so the latest answer is always the last
     * element.
     */
    private final List<Object> answers = new ArrayList<>();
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
    private WXContainerActivity host;

    @Before
    public void start() throws Exception {
        SdkStart.start();
        // The bundle url is encoded so its own ?orderId=9 stays inside the url parameter; the host
        // still exposes orderId through mParamMap.
        host = Robolectric.buildActivity(WXContainerActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("cp://weex?url=" + Uri.encode("https://pages.example/taking.js?orderId=9") + "&interceptBack=true"))).setup().get();
    }

    private WXSDKInstance page() {
        // Reaches the Weex instance through the hybrid controller; the cast holds because the host
        // renders through CNWeexRenderController.
        return ((CNWeexRenderController) host.mHybridController.mRenderController).mInstance;
    }

    @Test
    public void thePageIsRenderedAndItsKeyListenersGetTheirKeys() {
        assertEquals("https://pages.example/taking.js?orderId=9", page().getBundleUrl());
        assertNotNull(host.getContainer().getChildAt(0));
        assertEquals("9", host.mParamMap.get("orderId"));

        // Arguments go in as a JSON array string; 66 is KEYCODE_ENTER, so the dispatch below is
        // consumed and the listener receives a KeyEventModel carrying that code.
        page().callModule("CNCKeyboardListener", "registerKeyDown", "[66]", callback);
        assertTrue(host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(KeyEvent.KEYCODE_ENTER, ((KeyEventModel) answers.get(answers.size() - 1)).keyCode);
        // The count taken here proves the back key reaches no listener, while interceptBack keeps
        // the host from finishing.
        int heard = answers.size();
        // a key nobody listens to goes the usual way; back is the page's own (interceptBack)
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(heard, answers.size());
        assertFalse(host.isFinishing());

        // the server's security rule is checked natively (taking-home.js pages): nothing found here
        CourierSDK.instance().securityRule = "{\"apps\":[\"com.cheat.tool\"]}";
        // Comparing the number of shown dialogs before and after the check shows that no warning
        // dialog was raised.
        int dialogs = ShadowDialog.getShownDialogs().size();
        host.checkSecurityContext();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPageOpensTheNextPageWithItsParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "5");
        // A scheme-relative url opens with http:, and its own query is not part of the bundle url;
        // the params map is what reaches the next page's mParamMap.
        WXNavigator.openWeexUrl(host, "//pages.example/next.js?from=list", params);
        WXContainerActivity next = Robolectric.buildActivity(WXContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("http://pages.example/next.js", ((CNWeexRenderController) next.mHybridController.mRenderController).mInstance.getBundleUrl());
        assertEquals("5", next.mParamMap.get("orderId"));
    }

    @Test
    public void aJumpPassesTheLinksEncodedValuesDecodedToTheNextPage() {
        // The percent-encoded name arrives decoded once, and a value containing '=' comes through
        // whole.
        WXNavigator.jumpPage("//pages.example/next.js?name=" + Uri.encode("张三") + "&sign=ab==", host);
        WXContainerActivity next = Robolectric.buildActivity(WXContainerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("张三", next.mParamMap.get("name"));
        assertEquals("ab==", next.mParamMap.get("sign"));
    }

    @Test
    public void aLinkWithAPlainPercentSignOpensThePage() {
        // A bare percent sign is not valid percent-encoding, yet the host keeps "50%" as it is and
        // still opens the page.
        WXContainerActivity page = Robolectric.buildActivity(WXContainerActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("cp://weex?url=" + Uri.encode("https://pages.example/taking.js") + "&discount=50%"))).setup().get();
        assertEquals("50%", page.mParamMap.get("discount"));
    }

    @Test
    public void aWebPagesGatewayRequestIsAnsweredAndARefusalCarriesTheServersMessage() throws Exception {
        SdkStart.signIn("e22");
        try {
            TemplateGatewayApi.ORDERS.put("LP002", "13900000002");
            // The callback context collects success and error payloads; execute returns true once
            // it accepts the "request" action, and both answers arrive later from the gateway's
            // thread.
            WVCallBackContext page = new WVCallBackContext();
            WVRequest request = new WVRequest();
            assertTrue(request.execute("request", "{\"api\":\"milavan.yima.grasp.order.call\",\"data\":{\"order_id\":\"LP002\"}}", page));
            request.execute("request", "{\"api\":\"milavan.yima.grasp.order.call\",\"data\":{\"order_id\":\"LP404\"}}", page);
            SdkStart.await(() -> !page.successes.isEmpty() && !page.errors.isEmpty());
            // The success payload carries the order id, and the refusal carries the gateway's own
            // message text.
            assertTrue(page.successes.get(0), page.successes.get(0).contains("LP002"));
            assertTrue(page.errors.get(0), page.errors.get(0).contains("订单不存在"));
        } finally {
            SdkStart.signOut();
        }
    }

    @Test
    public void theDispatcherRunsScanLoginAndRefusesAnUnknownAction() throws Exception {
        // after the SDK's sign-in the login SDK has its session: the scanned QR is confirmed
        SdkStart.signIn("e23");
        // newQrToken opens a QR session on the login gateway; dispatching "scanLogin" with its URL
        // answers true and starts ScanAuthActivity.
        String token = LoginGatewayApi.newQrToken();
        assertEquals(true, page().callModule("CNCDispatcher", "dispatch", "[\"scanLogin\",\"https://login.example/qr?token=" + token + "\"]", callback));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanAuthActivity.class.getName(), opened.getComponent().getClassName());
        ScanAuthActivity scan = Robolectric.buildActivity(ScanAuthActivity.class, opened).setup().get();
        // The scan screen reports the scan when it starts, moving the token to "scanned"; the
        // btAuth click then confirms it.
        SdkStart.await(() -> "scanned".equals(LoginGatewayApi.QR.get(token)));
        scan.findViewById(com.milavan.login.R.id.btAuth).performClick();
        SdkStart.await(() -> "confirmed".equals(LoginGatewayApi.QR.get(token)));
        // Signing out here, before the last assert, leaves no session for the unknown action,
        // which answers false.
        SdkStart.signOut();
        assertEquals(false, page().callModule("CNCDispatcher", "dispatch", "[\"payAll\",\"\"]", callback));
    }
}

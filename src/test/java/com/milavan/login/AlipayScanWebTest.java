/*
 * Drives three login screens end to end against the stub gateway: binding Alipay to a signed-in
 * personal account, confirming or cancelling a QR login, and the plain and identity-check web
 * pages. Every outcome lands in the shared results list as a short string, so each test checks the
 * whole sequence of callbacks with a single string compare. Screens are reached by having the SDK
 * start them and then building the started intent with opened. Where a request runs off the main
 * thread, the test waits on a condition with await.
 */
package com.milavan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.login.alipay.AlipayBindActivity;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.ui.HybridActivity;
import com.milavan.login.ui.ScanAuthActivity;
import com.milavan.login.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.LoginGatewayApi;

/** Jobs 6, 7 and 8: bind Alipay, confirm or cancel a QR login, web pages. */
@RunWith(RobolectricTestRunner.class)
public class AlipayScanWebTest extends LoginTestBase {
    /**
     * Callbacks and the broadcast receiver append here while await polls the list, so the list is
     * copy-on-write to make reads from the test thread see the appends.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    /** a personal account signed in on the gateway */
    static PersonalLoginResponse signedIn(String mobile) {
        // The session code is the one the gateway holds for this mobile, so later calls that carry
        // the session are accepted as that person.
        PersonalLoginResponse response = new PersonalLoginResponse();
        response.sessionDO = new PersonalLoginResponse.SessionDO();
        response.sessionDO.session_code = LoginGatewayApi.person(mobile).session;
        response.userInfoDO = new UserInfoDO();
        response.userInfoDO.cpMobile = mobile;
        return response;
    }

    AlipayBindActivity openBind() {
        // Each callback records a tag, so the test can prove that exactly one of success, cancel
        // or fail fired.
        AlipayBindActivity.action(host(), signedIn("13700000006"), new AlipayBindActivity.Callback() {
            @Override
            public void onSuccess(UserInfoDO userInfoDO) {
                results.add("bound " + userInfoDO.tag1);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                results.add("fail " + errorCode);
            }
        });
        return opened(AlipayBindActivity.class);
    }

    @Test
    public void bindAlipayWithTheAlipayAppButNotWithoutIt() {
        AlipayBindActivity screen = openBind();
        assertEquals("绑定支付宝", screen.bindAlipayButton.getText().toString());
        // No Alipay app is installed yet, because AuthTask.app is cleared after every test, so the
        // click only shows a toast and reports nothing to the callback.
        click(screen, R.id.bindAlipayButton);
        await(() -> "未安装支付宝客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", results.toString());

        // Once the app is installed, the next auth returns an auth code for this Alipay user and
        // the bind goes through to onSuccess.
        alipayApp("alipay-6");
        click(screen, R.id.bindAlipayButton);
        await(() -> !results.isEmpty());
        assertEquals("[bound alipay:1]", results.toString());
        assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrLoginIsConfirmedOrCancelledOnceScanned() {
        // scanAuth needs a signed-in session, so one is built from the gateway's login response
        // and made current first.
        LoginManager.instance().syncSession(LoginManager.instance().getLoginService().constructSession(signedIn("13700000007")));
        String confirmed = LoginGatewayApi.newQrToken();
        LoginManager.instance().scanAuth(host(), "https://qr.example/login?token=" + confirmed);
        ScanAuthActivity screen = opened(ScanAuthActivity.class);
        // The confirm button is pressed only after the gateway has moved this token to "scanned".
        await(() -> "scanned".equals(LoginGatewayApi.QR.get(confirmed)));
        click(screen, R.id.btAuth);
        await(() -> "confirmed".equals(LoginGatewayApi.QR.get(confirmed)) && screen.isFinishing());

        String cancelled = LoginGatewayApi.newQrToken();
        LoginManager.instance().scanAuth(host(), "https://qr.example/login?token=" + cancelled);
        ScanAuthActivity second = opened(ScanAuthActivity.class);
        // The cancel button is pressed only once the screen has flagged that it must cancel, which
        // happens after the scan is registered.
        await(() -> second.isNeedCancel);
        click(second, R.id.btCancel);
        await(() -> "cancelled".equals(LoginGatewayApi.QR.get(cancelled)));

        // Reusing the token that was already confirmed makes the screen show the expired-code
        // dialog instead of asking again.
        LoginManager.instance().scanAuth(host(), "https://qr.example/login?token=" + confirmed);
        opened(ScanAuthActivity.class);
        await(() -> dialogText().contains("二维码已失效，请重新扫码"));
    }

    @Test
    public void webPagesAndTheIdentityPageThatHandsBackItsToken() {
        WebViewActivity.action(host(), "用户协议", server.url() + "protocol.html");
        WebViewActivity web = opened(WebViewActivity.class);
        assertEquals("用户协议", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());

        // The receiver is registered before any HybridActivity starts, so both the token and the
        // cancel broadcasts are caught and turned into "token cancelFlag" strings.
        LocalBroadcastManager.getInstance(web).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra(HybridActivity.ARG_TOKEN) + " " + intent.getBooleanExtra(HybridActivity.ARG_CANCEL, false));
            }
        }, new IntentFilter(HybridActivity.ARG_ACTION));
        // Started without a URL extra, the activity finishes itself straight away.
        HybridActivity empty = Robolectric.buildActivity(HybridActivity.class).setup().get();
        assertTrue(empty.isFinishing());

        Intent intent = new Intent(web, HybridActivity.class).putExtra(HybridActivity.ARG_URL, server.url() + "iv.html");
        HybridActivity hybrid = Robolectric.buildActivity(HybridActivity.class, intent).setup().get();
        assertEquals("身份验证", hybrid.getActionBar().getTitle().toString());
        assertTrue(hybrid.hybridFragment.mWebView.getParent() == hybrid.findViewById(R.id.webview_container));
        // A URL that carries havana_iv_token is intercepted (the call returns true), and its value
        // T1 is what the receiver later records.
        assertTrue(hybrid.hybridFragment.mWebclient.shouldOverrideUrlLoading(hybrid.hybridFragment.mWebView, "https://done.example/?havana_iv_token=T1"));
        // Advances the main looper clock by 300 ms, so any work the page posted with a delay has
        // run before the broadcast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("[T1 false]", results.toString());
        assertTrue(hybrid.isFinishing());

        HybridActivity back = Robolectric.buildActivity(HybridActivity.class, intent).setup().get();
        // Back on a fresh page broadcasts with no token and the cancel flag set, which is recorded
        // as "null true".
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[T1 false, null true]", results.toString());
    }
}

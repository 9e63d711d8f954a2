/*
 * Tests phone-plus-SMS login through PhoneLogin, with and without an Alipay auth code, and
 * registering a personal account by phone for an Alipay user. recorder turns each login callback
 * into a string in results. sendAndType fills in the phone, sends, waits for the code and types
 * what the gateway sent. EmployeeLoginTest reuses it too. Each test then checks the toasts, button
 * states, dialogs and the finished screen.
 */
package com.milavan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.Session;
import com.milavan.login.service.PhoneLogin;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.ui.phone.PhoneLoginActivity;
import com.milavan.login.ui.phone.RegisterPAccountWithPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.LoginGatewayApi;

/** Jobs 1 and 4: phone + SMS login, register a personal account by phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends LoginTestBase {
    /**
     * Filled by recorder from background callbacks and polled by await.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    final ILogin.LoginCallback recorder = new ILogin.LoginCallback() {
        @Override
        public void onSuccess(Session session) {
            // Writes the mobile and tag1. A login without Alipay ends in a trailing space, which
            // shows tag1 was an empty string there, not null.
            results.add("success " + session.getPrimaryAccount().userInfoDO.cpMobile + " " + session.getPrimaryAccount().userInfoDO.tag1);
        }

        @Override
        public void onFail(String code, String msg) {
            results.add("fail " + code + " " + msg);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    /** sends the code to the phone and types what the phone received */
    static void sendAndType(PhoneLoginActivity screen, String phone) {
        // The send is awaited by waiting for security_code to be set, which means the code exists
        // on the gateway before it is read back.
        type(screen, R.id.ed_phone, phone);
        click(screen, R.id.bt_send);
        await(() -> screen.security_code != null);
        type(screen, R.id.ed_code, LoginGatewayApi.SMS.get(phone));
    }

    @Test
    public void phoneAndSmsCodeLogInOnceTheProtocolIsAccepted() {
        LoginManager.instance().login(new PhoneLogin(host(), null, recorder));
        PhoneLoginActivity screen = opened(PhoneLoginActivity.class);

        // Sending with an empty phone field only shows the empty-phone toast.
        click(screen, R.id.bt_send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        sendAndType(screen, "13800000001");
        assertEquals(View.VISIBLE, screen.tvSeconds.getVisibility());
        // Login stays disabled while the protocol box is unchecked, even with the phone and code
        // filled in.
        assertFalse(screen.btnLogin.isEnabled());
        ((CheckBox) screen.findViewById(R.id.ck_protocol)).setChecked(true);
        assertTrue(screen.btnLogin.isEnabled());

        click(screen, R.id.bt_login);
        await(() -> !results.isEmpty());
        assertEquals("[success 13800000001 ]", results.toString());
        assertTrue(screen.isFinishing());
        assertEquals("13800000001", LoginManager.instance().getSession().getPrimaryAccount().userInfoDO.cpMobile);
        // After the result is delivered, the manager no longer holds the login callback.
        assertNull(LoginManager.instance().getLoginCallback());
    }

    @Test
    public void wrongCodeIsRefusedAndLeavingCancels() {
        LoginManager.instance().login(new PhoneLogin(host(), null, recorder));
        PhoneLoginActivity screen = opened(PhoneLoginActivity.class);
        sendAndType(screen, "13800000002");
        // Replaces the correct code with a wrong one, so the gateway refuses the login and the
        // screen stays open.
        type(screen, R.id.ed_code, "000000");
        click(screen, R.id.bt_login);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Finishing the screen reports the cancel straight away, with no await, so it happens
        // during finish itself.
        screen.finish();
        assertEquals("[cancel]", results.toString());
    }

    @Test
    public void alipayUserTakesOverAPhoneBoundToAnotherAlipay() {
        Activity host = host();
        // The second argument is an Alipay auth code, so this login also binds alipay-a to the
        // phone.
        LoginManager.instance().login(new PhoneLogin(host, LoginGatewayApi.alipayAuthCode("alipay-a"), recorder));
        PhoneLoginActivity first = opened(PhoneLoginActivity.class);
        sendAndType(first, "13800000003");
        click(first, R.id.bt_login);
        await(() -> results.size() == 1);

        LoginManager.instance().login(new PhoneLogin(host, LoginGatewayApi.alipayAuthCode("alipay-b"), recorder));
        PhoneLoginActivity second = opened(PhoneLoginActivity.class);
        sendAndType(second, "13800000003");
        click(second, R.id.bt_login);
        // A different Alipay user on the same phone gets the already-bound dialog, and choosing to
        // take over finishes the login.
        await(() -> dialogText().contains("该手机号已被其他支付宝账号绑定"));
        clickDialog("抢占");
        await(() -> results.size() == 2);
        // Both logins report the same tag1 value after the takeover.
        assertEquals("[success 13800000003 alipay:1, success 13800000003 alipay:1]", results.toString());
        assertTrue(second.isFinishing());
    }

    @Test
    public void registerAPersonalAccountForAnAlipayUser() {
        final List<String> registered = new CopyOnWriteArrayList<>();
        Action<PersonalLoginResponse> action = new Action<PersonalLoginResponse>() {
            @Override
            public void onAction(PersonalLoginResponse data) {
                registered.add(data.userInfoDO.cpMobile + " " + data.userInfoDO.tag1);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                registered.add(errorCode);
            }
        };
        // AC-unknown was never issued by the gateway, so the registration is refused with a toast
        // and the -1106 code has been recorded by the time the screen is closed.
        RegisterPAccountWithPhoneActivity.action(host(), "AC-unknown", action);
        RegisterPAccountWithPhoneActivity refused = opened(RegisterPAccountWithPhoneActivity.class);
        sendAndType(refused, "13800000004");
        click(refused, R.id.bt_login);
        await(() -> "支付宝授权无效".equals(ShadowToast.getTextOfLatestToast()));
        refused.finish();
        assertEquals("[-1106]", registered.toString());

        // With a real auth code the same phone registers, and the new account's mobile and tag1
        // reach the action before the screen finishes.
        RegisterPAccountWithPhoneActivity.action(host(), LoginGatewayApi.alipayAuthCode("alipay-r"), action);
        RegisterPAccountWithPhoneActivity screen = opened(RegisterPAccountWithPhoneActivity.class);
        sendAndType(screen, "13800000004");
        click(screen, R.id.bt_login);
        await(() -> registered.size() == 2);
        assertEquals("[-1106, 13800000004 alipay:1]", registered.toString());
        assertTrue(screen.isFinishing());
    }
}

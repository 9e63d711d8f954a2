/*
 * Covers employee (enterprise) login through EnterpriseLogin: a plain success and refusal, the
 * extra identity check on an unrecognised device by SMS or by the employee's Alipay, binding a
 * phone when the employee has none, and a changed user id that no Alipay account can match. The
 * login helper wires a callback that writes "success mobile [cpCodes]", "fail code msg" or
 * "cancel" into results. Tests seed employees in the stub gateway, or temporarily wrap one of its
 * APIs, before logging in. They then wait for screens or results.
 */
package com.milavan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.milavan.login.data.Session;
import com.milavan.login.service.EnterpriseLogin;
import com.milavan.login.service.UserInfoChange;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.ui.CheckIvInfoSelectorActivity;
import com.milavan.login.ui.phone.ChangPhoneActivity;
import com.milavan.login.ui.phone.CheckIvPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.LoginGatewayApi;
import stubserver.TopGatewayApi;

/** Jobs 2, 3 and 5: employee login, the identity check on a new device, change of phone and Alipay. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeLoginTest extends LoginTestBase {
    /**
     * Appended from login callbacks while await polls it from the test thread.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    /**
     * Builds the request from a company code and a user id. An instance initializer on the
     * anonymous EnterpriseLogin subclass sets the callback before LoginManager runs the login.
     */
    void login(String cpCode, String cpUserId) {
        EnterpriseLogin.Param param = new EnterpriseLogin.Param();
        param.cp_code = cpCode;
        param.cp_user_id = cpUserId;
        param.sdk_version = "1.0.0";
        LoginManager.instance().login(new EnterpriseLogin(host(), param, false) {
            {
                setCallback(new ILogin.LoginCallback() {
                    @Override
                    public void onSuccess(Session session) {
                        // Records the primary account's mobile and the set of company codes in the
                        // session's enterprise accounts, e.g. "success 13900000001 [CP1]".
                        results.add("success " + session.getPrimaryAccount().userInfoDO.cpMobile + " " + session.getEnterpriseAccounts().keySet());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        results.add("fail " + code + " " + msg);
                    }

                    @Override
                    public void onCancel() {
                        results.add("cancel");
                    }
                });
            }
        });
    }

    @Test
    public void employeeLogsInAndAnUnknownOneIsRefused() {
        LoginGatewayApi.addEmployee("CP1", "u1", "13900000001");
        login("CP1", "u1");
        await(() -> results.size() == 1);
        login("CP1", "nobody");
        await(() -> results.size() == 2);
        // The second login fails with the gateway's employee-not-found code and message. The first
        // success stays first because each login is awaited before the next one starts.
        assertEquals("[success 13900000001 [CP1], fail isv.employee-not-exist 员工账号不存在]", results.toString());
        // The refused login leaves the earlier session and its single enterprise account
        // untouched.
        assertEquals("[CP1]", LoginManager.instance().getSession().getEnterpriseAccounts().keySet().toString());
    }

    @Test
    public void aNewDeviceIsCheckedBySmsBeforeTheLogin() {
        // Giving the employee another known device makes this phone count as new, so the login
        // goes through the identity selector instead of finishing.
        LoginGatewayApi.addEmployee("CP3", "u3", "13900000003").devices.add("another-phone");
        login("CP3", "u3");
        CheckIvInfoSelectorActivity selector = await(CheckIvInfoSelectorActivity.class);
        await(() -> selector.findViewById(R.id.phone).getVisibility() == View.VISIBLE);
        // The phone is shown masked: 13900000003 keeps its first three and last four digits,
        // giving 139****0003.
        assertEquals("139****0003", ((TextView) selector.findViewById(R.id.phoneName)).getText().toString());
        // This employee has no Alipay account set, so the Alipay choice stays hidden.
        assertEquals(View.GONE, selector.findViewById(R.id.alipay).getVisibility());

        click(selector, R.id.phone);
        CheckIvPhoneActivity check = await(CheckIvPhoneActivity.class);
        // A wrong code brings up the error toast and no result, so results stays empty until the
        // right code is typed.
        type(check, R.id.ed_code, "000000");
        click(check, R.id.bt_login);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from what the gateway recorded as sent to this phone.
        type(check, R.id.ed_code, LoginGatewayApi.SMS.get("13900000003"));
        click(check, R.id.bt_login);
        await(() -> results.size() == 1);
        assertEquals("[success 13900000003 [CP3]]", results.toString());
        assertTrue(check.isFinishing());
        // Finishing the check also closes the selector that opened it.
        assertTrue(selector.isFinishing());
    }

    @Test
    public void aNewDeviceIsCheckedByTheEmployeesAlipay() {
        LoginGatewayApi.Employee employee = LoginGatewayApi.addEmployee("CP4", "u4", "13900000004");
        employee.devices.add("another-phone");
        employee.alipay = "alipay-4";
        login("CP4", "u4");
        CheckIvInfoSelectorActivity selector = await(CheckIvInfoSelectorActivity.class);
        await(() -> selector.findViewById(R.id.alipay).getVisibility() == View.VISIBLE);
        // An Alipay user other than the one bound to the employee fails the check with a toast,
        // and the screen stays open for another try.
        alipayApp("alipay-other");
        click(selector, R.id.alipay);
        await(() -> "核身失败，请使用正确的支付宝！".equals(ShadowToast.getTextOfLatestToast()));
        alipayApp("alipay-4");
        click(selector, R.id.alipay);
        await(() -> results.size() == 1);
        assertEquals("[success 13900000004 [CP4]]", results.toString());
    }

    @Test
    public void anEmployeeWithoutAPhoneBindsOneAtLogin() {
        // With no phone on record the login opens the change-phone screen to bind one.
        LoginGatewayApi.addEmployee("CP5", "u5", null);
        login("CP5", "u5");
        ChangPhoneActivity screen = await(ChangPhoneActivity.class);
        click(screen, R.id.bt_send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // ChangPhoneActivity is passed where a PhoneLoginActivity is expected, so it is one of its
        // subclasses and shares its fields and ids.
        PhoneLoginTest.sendAndType(screen, "13900000005");
        click(screen, R.id.bt_login);
        await(() -> results.size() == 1);
        assertEquals("[success 13900000005 [CP5]]", results.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aChangedUserIdThatNoAlipayMatchesEndsTheLogin() {
        String name = "milavan.member.wireless.courier.employee.login.union";
        final TopGatewayApi.Api login = TopGatewayApi.APIS.get(name);
        // Wraps the real handler: any company|user pair not seeded in EMPLOYEES fails with code
        // 382, and known pairs fall through to the original answer.
        TopGatewayApi.APIS.put(name, p -> {
            if (!LoginGatewayApi.EMPLOYEES.containsKey(p.get("cp_code") + "|" + p.get("cp_user_id"))) {
                throw new TopGatewayApi.Failure("382", "工号已变更");
            }
            return login.answer(p);
        });
        try {
            // This Alipay user is tied to no employee, so choosing to update after the 382 dialog
            // cannot find a match and the login ends with a failure.
            alipayApp("alipay-nobody");
            login("CP7", "u7-new");
            await(() -> dialogText().contains("工号已变更"));
            clickDialog("更新");
            await(() -> results.size() == 1);
            assertEquals("[fail -1000 操作异常！]", results.toString());
        } finally {
            // APIS is static and shared by every test, so the original handler is put back even
            // when an assertion fails.
            TopGatewayApi.APIS.put(name, login);
        }
    }

    @Test
    public void changingAlipayWithoutTheAlipayAppFails() {
        // No Alipay app is installed in this test, so the change fails at once with code 1 and the
        // not-installed message.
        new UserInfoChange(host()).changeAlipay(new Action<Boolean>() {
            @Override
            public void onAction(Boolean data) {
                results.add("changed " + data);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                results.add(errorCode + " " + errorMessage);
            }
        });
        await(() -> results.size() == 1);
        assertEquals("[1 未安装支付宝客户端]", results.toString());
    }

    /** the screen the login opens, once it has been started */
    static <T extends android.app.Activity> T await(Class<T> type) {
        // Peeks without consuming until the login has started some activity, then opened consumes
        // that intent and checks its class.
        await(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return opened(type);
    }
}

/*
 * Drives the account screens (mobile bind and change, old-mobile check, device check, Alipay bind)
 * and the checks run before navigation, through Robolectric against the stub gateway. It uses
 * AccountTestBase's helpers to type, click, wait and read toasts and dialogs. Every test begins
 * with the CP account that the base class signs in. Tests that need a second holder sign that
 * account in first, then sign the main account in again so it is the SDK's stored user. Results
 * are read both from the gateway's Account objects and from the SDK's saved user info.
 */
package com.milavan.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.checker.SessionTypeUtil;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.account.ui.AlipayBindActivity;
import com.milavan.sdk.user.account.ui.DeviceCheckActivity;
import com.milavan.sdk.user.account.ui.MobileBindActivity;
import com.milavan.sdk.user.account.ui.MobileUnBindActivity;

import org.junit.Test;
import com.alipay.sdk.app.AuthTask;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountGatewayApi;
import stubserver.LoginGatewayApi;
import stubserver.SdkGatewayApi;

/** Mobile bind and change, the old-mobile check and the device check against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AccountTestBase {

    /** cp://mobile.bind: a wrong code is refused; a phone another account holds asks first, then takes it */
    @Test
    public void bindMobileKicksTheOtherHolder() {
        // signIn overwrites the stored session, so the other holder goes first and the main
        // account is signed in again after it, without a phone.
        AccountGatewayApi.Account other = signIn("77", "13911112222", null);
        account = signIn(account.userId, null, null);
        MobileBindActivity bind = open(MobileBindActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cp://mobile.bind")));
        // Drops any code already held for this number, so the later SMS.get returns the one
        // produced by this send.
        LoginGatewayApi.SMS.remove("13911112222");
        type(bind, R.id.phoneInput, "13911112222");
        click(bind, R.id.sendButton);
        // securityCode is set once the send has been answered.
        await(() -> bind.securityCode != null);

        // A code other than the one issued, which must be refused without binding.
        type(bind, R.id.codeInput, "0000");
        click(bind, R.id.submitButton);
        await(() -> toasted("验证码错误"));
        assertNull(account.phone);

        // The issued code is read straight from the gateway's SMS map.
        type(bind, R.id.codeInput, LoginGatewayApi.SMS.get("13911112222"));
        click(bind, R.id.submitButton);
        await(() -> dialogText().contains("该手机号已绑定其他账号"));
        // The phone is held by the other account, so binding waits for this confirmation.
        clickDialog("继续绑定");
        await(() -> "13911112222".equals(CourierSDK.instance().accountService().userInfo().getPhone()) && bind.isFinishing());
        assertEquals("13911112222", account.phone);
        // Binding moved the phone: the main account gains it and the other account loses it.
        assertNull(other.phone);
    }

    /** the old mobile's code opens the change screen with its key; the new mobile goes to the account */
    @Test
    public void changeMobileAfterTheOldOne() {
        // Opened without an intent; the code is sent to the current phone when the screen opens,
        // with no click on send.
        MobileUnBindActivity unbind = open(MobileUnBindActivity.class, null);
        String old = account.phone;
        await(() -> unbind.securityCode != null);
        type(unbind, R.id.codeInput, LoginGatewayApi.SMS.get(old));
        click(unbind, R.id.submitButton);
        await(unbind::isFinishing);

        // The finished screen must have started MobileBindActivity; that same intent opens it
        // next.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MobileBindActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        MobileBindActivity change = open(MobileBindActivity.class, next);
        // Clears any stored code so the read after sending gets the fresh one.
        LoginGatewayApi.SMS.remove("13800001111");
        type(change, R.id.phoneInput, "13800001111");
        click(change, R.id.sendButton);
        await(() -> change.securityCode != null);
        type(change, R.id.codeInput, LoginGatewayApi.SMS.get("13800001111"));
        click(change, R.id.submitButton);
        await(() -> "13800001111".equals(account.phone) && change.isFinishing());
    }

    /** cp://device.check: an Alipay other than the account's is refused; the SMS code adds the device, then the SDK signs in again */
    @Test
    public void deviceCheck() {
        // Gives the account its own Alipay, so authorising a different one must be refused.
        account.alipay = "2088-own";
        DeviceCheckActivity check = open(DeviceCheckActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cp://device.check")));
        await(() -> check.securityCode != null);

        // AuthTask now answers with an auth code for a user who is not the account's.
        alipayApp("2088-someone-else");
        click(check, R.id.checkViaAlipayButton);
        await(() -> toasted("支付宝账号不一致"));
        // The refusal adds no device.
        assertTrue(account.devices.isEmpty());

        // the sign-in again that follows (SdkGatewayApi) finds the account in order
        SdkGatewayApi.addAccount("CP1", account.loginId, account.phone, "2088-own", "330106199001010000");
        // The SMS route uses the code sent to the account's phone.
        type(check, R.id.codeInput, LoginGatewayApi.SMS.get(account.phone));
        click(check, R.id.submitButton);
        await(() -> !account.devices.isEmpty());
        await(() -> check.isFinishing() && CourierSDK.instance().accountService().isLogin());
    }

    /** cp://alipay.bind: without the Alipay app the auth fails; an Alipay another account holds is taken after two confirmations */
    @Test
    public void bindAlipay() {
        AccountGatewayApi.Account other = signIn("78", "13911113333", "2088-shared");
        account = signIn(account.userId, account.phone, null);
        AlipayBindActivity bind = open(AlipayBindActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cp://alipay.bind")));
        // alipayApp has not been called yet in this test, so the auth fails.
        click(bind, R.id.bindAlipayButton);
        await(() -> toasted("未安装支付宝客户端"));
        assertNull(account.alipay);

        alipayApp("2088-shared");
        click(bind, R.id.bindAlipayButton);
        // The Alipay is held by the other account, so two confirmations follow before binding.
        await(() -> dialogText().contains("换个账户"));
        clickDialog("继续绑定");
        clickDialog("确定绑定");
        await(() -> "2088-shared".equals(account.alipay));
        // The Alipay moves from the other account to the main one.
        assertNull(other.alipay);
        await(() -> "2088-shared".equals(CourierSDK.instance().accountService().userInfo().getAlipayId()) && bind.isFinishing());
    }

    /** checks before navigation: no Alipay asks to bind one (→ cp://alipay.bind), a missing group session asks to create one, an account in order goes */
    @Test
    public void checksBeforeNavigation() {
        // A plain activity serves as the host from which the checks start screens.
        android.app.Activity host = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        // signIn stored no alipay_id, so the check refuses and shows its dialog.
        assertFalse(CourierSDK.instance().checkCanGo(host, null));
        assertTrue(dialogText().contains("账号未实名认证"));
        // Confirming the dialog starts the Alipay bind screen.
        clickDialog("确定");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlipayBindActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);

        // The group session type needs a session that the signed-in account lacks.
        assertFalse(SessionTypeUtil.checkSession(host, "cp://weex?bizSessionType=type_session_group"));
        assertTrue(dialogText().contains("您还没有创建服务队"));

        User user = CourierSDK.instance().accountService().userInfo();
        user.setAlipayId("2088-own");
        user.setIdentityCard("330106199001010000");
        // Saving an Alipay and an identity card makes the account pass both checks below.
        CourierSDK.instance().accountService().saveUserInfo(user);
        assertTrue(CourierSDK.instance().checkCanGo(host, null));
        assertTrue(SessionTypeUtil.checkSession(host, "cp://weex?bizSessionType=type_session_default"));
    }
}

package com.milavan.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.face.FaceAuthFragment;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.activity.CpPersonInfoActivity;
import com.milavan.sdk.user.profile.activity.PersonCenterActivity;
import com.milavan.sdk.user.profile.activity.SettingsActivity;
import com.milavan.sdk.user.profile.fragment.CpPersonWeekPickRateFragment;
import com.milavan.sdk.user.profile.statement.StatementActivity;
import com.milavan.sdk.user.servicePoint.ServiceGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, person centre and person info against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends AccountTestBase {

    /** the auto-work switch saves through Volley; a refused save (session ended) puts the switch back */
    @Test
    public void autoWorkToggle() {
        SettingsActivity settings = open(SettingsActivity.class, null);
        CheckBox box = settings.findViewById(R.id.checkbox);
        assertTrue(box.isChecked());
        box.performClick();
        await(() -> !account.autoWork && !account.name.isEmpty() && com.milavan.sdk.common.util.PreferencesUtils.getBoolean("auto_work", true) == false);
        assertFalse(box.isChecked());

        stubserver.AccountGatewayApi.ACCOUNTS.clear(); // the gateway ended the session
        box.performClick();
        await(() -> toasted("登录已失效"));
        assertFalse(box.isChecked());
        assertFalse(account.autoWork);
    }

    /** the person centre shows the gateway's profile; the dispatch-area dialog only for a courier without an area */
    @Test
    public void personCentre() {
        account.wallet = "12.50";
        account.dispatchArea = "A1";
        PersonCenterActivity centre = open(PersonCenterActivity.class, null);
        await(() -> texts(centre.getWindow().getDecorView()).contains("12.50元"));
        assertEquals("", dialogText());

        account.dispatchArea = null;
        PersonCenterActivity again = open(PersonCenterActivity.class, null);
        await(() -> dialogText().contains("请设置派送区域"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("使用指南与帮助"));
    }

    /** person info shows the face verification the gateway requires; not verified yet */
    @Test
    public void personInfoWithFaceStatus() {
        account.faceRequired = true;
        CpPersonInfoActivity info = open(CpPersonInfoActivity.class, null);
        await(() -> texts(info.getWindow().getDecorView()).contains("人脸认证|未认证|"));
        assertTrue(CourierSDK.instance().accountService().userInfo().isFaceVerificationEnabled());
    }

    /** forced verification: the face page stays until the verification passes, then leaves; the status is kept */
    @Test
    public void forcedFaceVerification() {
        account.faceRequired = true;
        // a host page embeds the SDK's face page with the status it knows
        FaceAuthFragment face = FaceAuthFragment.newInstance(-1);
        androidx.fragment.app.FragmentActivity owner = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        face.setFaceAuthHelper(new FaceAuthHelper(owner, face));
        owner.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, face).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成人脸认证后才能接单", face.tip.getText().toString());

        RPSDK.deviceResult = RPSDK.AUDIT.AUDIT_FAIL;
        face.authButton.performClick();
        await(() -> "人脸认证未通过，暂时无法接单".equals(face.tip.getText().toString()));
        assertEquals(account.faceToken, RPSDK.lastToken);
        assertTrue(face.isAdded());
        assertEquals(2, CourierSDK.instance().accountService().userInfo().getFaceVerificationStatus());

        RPSDK.deviceResult = RPSDK.AUDIT.AUDIT_PASS;
        face.authButton.performClick();
        await(() -> !face.isAdded());
        assertEquals(1, CourierSDK.instance().accountService().userInfo().getFaceVerificationStatus());
        RPSDK.deviceResult = RPSDK.AUDIT.AUDIT_NOT;
    }

    /** the wallet and its records; withdrawing opens draw_money; without a bound Alipay the header asks to bind one */
    @Test
    public void statement() {
        account = signIn(account.userId, account.phone, "2088-own");
        account.wallet = "36.00";
        account.statements.add(new com.alibaba.fastjson.JSONObject().fluentPut("type", "settlement").fluentPut("description", "派件收入").fluentPut("basic_income", "36.00"));
        StatementActivity wallet = open(StatementActivity.class, null);
        android.widget.Button action = wallet.findViewById(R.id.action);
        await(() -> "36.00".equals(((android.widget.TextView) wallet.findViewById(R.id.money)).getText().toString()) && action.isEnabled());
        assertTrue(texts(wallet.getWindow().getDecorView()).contains("派件收入"));
        assertEquals("提现", action.getText().toString());
        action.performClick();
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getData().toString(), next.getData().toString().contains("total_deposit=36.00"));
        wallet.finish();

        account = signIn(account.userId, account.phone, null);
        StatementActivity unbound = open(StatementActivity.class, null);
        await(() -> ((android.widget.TextView) unbound.findViewById(R.id.money)).getText().length() > 0);
        assertEquals("绑定本人支付宝", ((android.widget.Button) unbound.findViewById(R.id.action)).getText().toString());
        unbound.finish();
    }

    /** the service guide: a row opens its page by route, the customer line dials */
    @Test
    public void serviceGuide() {
        ServiceGuideActivity guide = open(ServiceGuideActivity.class, null);
        row(guide.getWindow().getDecorView(), "新手入门");
        android.content.Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(page), page != null && page.getData() != null);
        row(guide.getWindow().getDecorView(), com.milavan.sdk.common.util.Phones.getCoustomerPhoneTitle());
        android.content.Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    /** week pick rates: weeks without a current one show as rows; the current week goes to the header */
    @Test
    public void weekPickRate() {
        account.pickRates.add(new com.alibaba.fastjson.JSONObject().fluentPut("week_period", "5.1-5.7").fluentPut("grasp_count", "12").fluentPut("grasp_rate", "90%"));
        account.pickRates.add(new com.alibaba.fastjson.JSONObject().fluentPut("week_period", "4.24-4.30").fluentPut("grasp_count", "8").fluentPut("grasp_rate", "80%"));
        androidx.fragment.app.FragmentActivity host = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        CpPersonWeekPickRateFragment weeks = new CpPersonWeekPickRateFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, weeks).commit();
        await(() -> weeks.mAdapter != null && weeks.mAdapter.getList().size() == 2);
        assertEquals(null, weeks.mAdapter.mThisWeekPickRate);

        account.pickRates.add(0, new com.alibaba.fastjson.JSONObject().fluentPut("week_period", "5.8-5.14").fluentPut("is_current_week", true));
        weeks.onRefresh();
        await(() -> weeks.mAdapter.mThisWeekPickRate != null && weeks.mAdapter.getList().size() == 2);
        assertEquals("5.8-5.14", weeks.mAdapter.mThisWeekPickRate.weekPeriod);
        host.finish();
    }

    /** the current week found on the first page stays in the header while later pages load */
    @Test
    public void weekPickRateHeaderStaysOnLaterPages() {
        account.pickRates.add(new com.alibaba.fastjson.JSONObject().fluentPut("week_period", "5.8-5.14").fluentPut("is_current_week", true));
        for (int i = 0; i < 10; i++) {
            account.pickRates.add(new com.alibaba.fastjson.JSONObject().fluentPut("week_period", "w" + i).fluentPut("grasp_count", "1").fluentPut("grasp_rate", "50%"));
        }
        androidx.fragment.app.FragmentActivity host = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        CpPersonWeekPickRateFragment weeks = new CpPersonWeekPickRateFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, weeks).commit();
        await(() -> weeks.mAdapter != null && weeks.mAdapter.getList().size() >= 9);
        if (weeks.mAdapter.getList().size() < 10) {
            weeks.mAdapter.loadNext();
        }
        await(() -> weeks.mAdapter.getList().size() == 10);
        assertTrue(weeks.mAdapter.mThisWeekPickRate != null);
        assertEquals("5.8-5.14", weeks.mAdapter.mThisWeekPickRate.weekPeriod);
        host.finish();
    }

    /** the dispatch-area answer may leave show_negative_button out: the dialog still shows, without "not now" */
    @Test
    public void dispatchAreaDialogWithoutNegativeButtonFlag() {
        account.dispatchArea = null;
        String api = "milavan.yima.sdk.delivery.area.config.query";
        stubserver.TopGatewayApi.Api original = stubserver.TopGatewayApi.APIS.get(api);
        stubserver.TopGatewayApi.APIS.put(api, p -> new com.alibaba.fastjson.JSONObject().fluentPut("show_dialog", true).fluentPut("message", "请设置派送区域"));
        try {
            open(PersonCenterActivity.class, null);
            await(() -> dialogText().contains("请设置派送区域"));
            assertFalse(dialogText().contains("暂不设置"));
        } finally {
            stubserver.TopGatewayApi.APIS.put(api, original);
        }
    }

    /** person info's mobile change asks the bound Alipay first: another Alipay is refused, the own one opens the change screen with its key */
    @Test
    public void changeMobileByAlipay() {
        account = signIn(account.userId, account.phone, "2088-own");
        CpPersonInfoActivity info = open(CpPersonInfoActivity.class, null);
        android.view.View change = tagged(info.getWindow().getDecorView(), info.personInfoFragment.phoneItem);
        alipayApp("2088-someone-else");
        change.performClick();
        clickDialog("去支付宝授权");
        await(() -> toasted("支付宝账号不一致"));

        alipayApp("2088-own");
        change.performClick();
        clickDialog("去支付宝授权");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("mobile_change", false));
        assertTrue(next.getStringExtra("auth_result_code").length() > 0);
    }

    /** the action button that carries this row */
    static android.view.View tagged(android.view.View view, Object item) {
        if (view.getId() == R.id.action && view.getTag() == item) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = tagged(((android.view.ViewGroup) view).getChildAt(i), item);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** taps the row whose title is this text */
    static void row(android.view.View view, String title) {
        if (view instanceof android.widget.TextView && title.contentEquals(((android.widget.TextView) view).getText())) {
            ((android.view.View) view.getParent()).performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) row(((android.view.ViewGroup) view).getChildAt(i), title);
        }
    }
}

/*
 * Drives the SDK's shared UI pieces under Robolectric: the kick-out dialog activity, the
 * free-phone call activity, the bottom choice dialog, the company picker, the text view that
 * copies on long press, and the masking helpers. Tests that need a courier session call
 * SdkStart.start and signIn first and sign out in a finally block, because the SDK singleton
 * outlives each test. Gateway answers come from another thread, so waits go through
 * SdkStart.await, which pumps the main looper until the condition holds. Delayed closes are
 * reached by idling the main looper for the activity's finish delay.
 */
package com.milavan.sdk.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SdkStart;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.model.CPInfo;
import com.milavan.sdk.common.widget.BottomDialog;
import com.milavan.sdk.common.widget.CPPicker;
import com.milavan.sdk.common.widget.CopyableTextView;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.common.model.KickedMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.TemplateGatewayApi;

/** The SDK's common dialogs and helpers. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    @Test
    public void theKickOutDialogClosesTheScreensAndHandsTheKickToTheApp() throws Exception {
        // Only the SDK's init is done here; the dialog is driven entirely by the model carried in
        // the intent.
        SdkStart.start();
        List<Intent> toApp = new ArrayList<>();
        // Intents the SDK hands to the host app land in toApp instead of being delivered, so
        // toApp.get(0) below is the first one the confirm sends.
        CourierSDK.instance().mAppMessager = (context, intent) -> toApp.add(intent);
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Registers the screen in the SDK's list of open activities; the kick-out confirm is
        // expected to finish it, as the assert on screen.isFinishing shows.
        CourierSDK.instance().activityPush(screen);
        KickedMsg kick = new KickedMsg();
        kick.messageType = 10000;
        kick.cnUserId = "u20";
        kick.message = "您的账号已在其他设备登录";
        DialogModel model = new DialogModel("下线通知", kick.message, null, null);
        // isBeKicked marks the model as a kick-out, and extraMsg carries the KickedMsg as JSON;
        // cnUserId "u20" survives that JSON round trip and is read back from the forwarded
        // intent's KEY_MSG_KICK extra.
        model.isBeKicked = true;
        model.extraMsg = JSON.toJSONString(kick);

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cp://appdialog"))
                .putExtra("dialog_model", model)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(dialog.isFinishing());
        assertEquals(ACCSPushManager.ACTION_BROAD_PUSH, toApp.get(0).getAction());
        assertEquals("u20", ((KickedMsg) toApp.get(0).getParcelableExtra(ACCSPushManager.KEY_MSG_KICK)).cnUserId);

        // without a model there is nothing to show
        assertTrue(Robolectric.buildActivity(DialogActivity.class).setup().get().isFinishing());
    }

    @Test
    public void freePhoneCallsTheReceiverAndClosesWhenThePhoneRingsOrTheServerRefuses() throws Exception {
        // A courier session is needed for the call request; signIn registers the account with
        // phone 13800000020, the same number the ringing state reports below.
        SdkStart.start();
        SdkStart.signIn("e21");
        try {
            // ORDERS maps an order id to the receiver's phone; LP404 is never added, which is how
            // the third screen gets a refusal.
            TemplateGatewayApi.ORDERS.put("LP001", "13900000001");
            FreePhoneActivity call = Robolectric.buildActivity(FreePhoneActivity.class, new Intent()
                    .putExtra(FreePhoneActivity.INTENT_ACTION_ORDER_ID, "LP001")
                    .putExtra(FreePhoneActivity.INTENT_ACTION_SENDER_NAME, "李小明")).setup().get();
            // isConnected turns true only after the gateway accepted the call, at which point
            // CALLS holds "calling" for the order.
            SdkStart.await(() -> call.isConnected);
            assertEquals("calling", TemplateGatewayApi.CALLS.get("LP001"));
            // Switching the shadow TelephonyManager to RINGING lets the activity react to the
            // ringing phone; it then closes after TIME_DELAY_FINISH, which idling the looper by
            // that many milliseconds reaches.
            shadowOf((TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000020");
            ShadowLooper.idleMainLooper(FreePhoneActivity.TIME_DELAY_FINISH, TimeUnit.MILLISECONDS);
            assertTrue(call.isFinishing());

            FreePhoneActivity hungUp = Robolectric.buildActivity(FreePhoneActivity.class, new Intent()
                    .putExtra(FreePhoneActivity.INTENT_ACTION_ORDER_ID, "LP001")).setup().get();
            SdkStart.await(() -> hungUp.isConnected);
            // Cancel reports the hang-up to the gateway, which records "cancelled", and the screen
            // finishes once that answer is back.
            hungUp.findViewById(R.id.btn_cancel).performClick();
            SdkStart.await(hungUp::isFinishing);
            assertEquals("cancelled", TemplateGatewayApi.CALLS.get("LP001"));

            FreePhoneActivity unknown = Robolectric.buildActivity(FreePhoneActivity.class, new Intent()
                    .putExtra(FreePhoneActivity.INTENT_ACTION_ORDER_ID, "LP404")).setup().get();
            // For the unknown order the gateway's refusal text is shown as a toast; the screen
            // then closes after the same delay and isConnected never turns true.
            SdkStart.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
            ShadowLooper.idleMainLooper(FreePhoneActivity.TIME_DELAY_FINISH, TimeUnit.MILLISECONDS);
            assertTrue(unknown.isFinishing());
            assertFalse(unknown.isConnected);
        } finally {
            // Signing out in finally keeps the next test from inheriting this session even when an
            // assertion fails.
            SdkStart.signOut();
        }
    }

    @Test
    public void bottomDialogAnswersTheChoiceAndCancelAnswersNothing() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        List<Integer> chosen = new ArrayList<>();
        // The listener receives the index of the choice; the second text answers 1.
        BottomDialog dialog = new BottomDialog(screen);
        dialog.setFirstText("拍照");
        dialog.setSecondText("从相册选择");
        dialog.setOnConfirmListener(chosen::add);
        dialog.show();
        // A choice dismisses the dialog, while cancel dismisses it without calling the listener,
        // so chosen holds only the single 1.
        dialog.mTvSecondChoose.performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.mTvCancel.performClick();
        assertEquals(List.of(1), chosen);
    }

    @Test
    public void companyPickerAnswersTheCompanyTheWheelStopsOn() throws Exception {
        // The SDK must be initialised before its preferences can be written.
        SdkStart.start();
        // the company list the SDK keeps (CPInfo.CPINFO)
        CourierSDK.instance().preferences().edit().putString(CPInfo.CPINFO,
                "[{\"cp_code\":\"CPA\",\"cp_name\":\"甲快递\"},{\"cp_code\":\"CPB\",\"cp_name\":\"乙快递\"}]").commit();
        List<String> picked = new ArrayList<>();
        // The picker reads its entries from the JSON list stored under CPInfo.CPINFO, in list
        // order.
        CPPicker picker = new CPPicker(Robolectric.setupActivity(Activity.class));
        picker.setCPPickerListener(new CPPicker.CPPickerListener() {
            @Override
            public void selected(String cpName, String cpCode) {
                picked.add(cpName + " " + cpCode);
            }

            @Override
            public void onDrawFinish() {
            }
        });
        // Value 1 is the second entry, CPB; confirm answers its name and code, and cancel answers
        // nothing but hides the picker.
        picker.cpPicker.setValue(1);
        picker.btConfirm.performClick();
        picker.btCancle.performClick();
        assertEquals(List.of("乙快递 CPB"), picked);
        assertFalse(picker.isShow());
    }

    @Test
    public void copyableTextIsCopiedOnLongPressAndSensitiveInfoIsMasked() {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.setupActivity(Activity.class);
        CopyableTextView text = new CopyableTextView(screen);
        text.setText("YT1001");
        // Attaching the view to a window lets the long click reach it and write the clipboard.
        screen.setContentView(text);
        text.performLongClick();
        assertEquals("YT1001", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        // An eleven-digit phone keeps its first three and last four digits, with four stars in
        // between.
        assertEquals("138****1111", HideSensitiveInfoUtil.hideAlipayAccount("13800001111"));
        // a number pasted with a trailing space is masked too
        assertEquals("138****1111", HideSensitiveInfoUtil.hideAlipayAccount("13800001111 "));
        // An e-mail keeps the first three characters of its local part and the whole domain: hello
        // becomes hel***.
        assertEquals("hel***@163.com", HideSensitiveInfoUtil.hideAlipayAccount("hello@163.com"));
        // A seven-character name keeps its first character and last two; the four between become
        // stars.
        assertEquals("宋****你啦", HideSensitiveInfoUtil.hideChineseName("宋小宝就是你啦"));
        // an account that is neither a phone nor an e-mail stays as it is
        assertEquals("courier_li", HideSensitiveInfoUtil.hideAlipayAccount("courier_li"));
    }
}

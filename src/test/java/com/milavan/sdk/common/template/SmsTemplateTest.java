/*
 * Exercises the SMS template screens against the template gateway: the list screen seeded from the
 * server's template list kept in preferences, sending a chosen template to orders, editing in the
 * editor, and deleting in edit mode. Before each test the courier signs in, the template cache is
 * cleared and server template T1 with one client-editable parameter receiptPlace is stored; after
 * each test the courier signs out, since the SDK singleton survives between tests. Sends finish on
 * the gateway's thread, so tests await the screen finishing or a toast.
 */
package com.milavan.sdk.common.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.LinearLayout;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SdkStart;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.template.editmode.SmsTemplateListEditModeActivity;
import com.milavan.sdk.user.R;

import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.TemplateGatewayApi;

/** The SMS template screens: seeded from the server's templates, chosen and sent, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplateTest {

    @After
    public void signOut() {
        SdkStart.signOut();
    }

    @Before
    public void start() throws Exception {
        SdkStart.start();
        SdkStart.signIn("e20");
        // Clearing the cache makes the list screen seed its defaults afresh from this test's
        // template list; leftover rows from another test would shift the positions row() reads.
        SmsTemplateCacheHelper.instance().resetData();
        // TEMPLATES is the content the gateway renders when a send reaches it, keyed by template
        // id.
        TemplateGatewayApi.TEMPLATES.put("T1", "您的快递请到${receiptPlace}取件");
        // the server's template list, as the SDK keeps it
        CourierSDK.instance().preferences().edit().putString("template_list_info", "[{\"templateId\":\"T1\",\"title\":\"取件通知短信\","
                + "\"content\":\"您的快递请到${receiptPlace}取件\",\"parameters\":{\"parameters\":[{\"title\":\"receiptPlace\","
                + "\"type\":\"CLIENT_EDITABLE_PARAMETER\",\"value\":\"\"}]}}]").commit();
    }

    private SmsTemplateListActivity openList(String... orderIds) {
        // Every order id is passed as one array extra; with two ids the title reads as two people
        // chosen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://smstemplate")).putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds)
                .putExtra(SmsTemplateListActivity.PARAM_ENTRANCETYPE, SmsTemplateListActivity.TYPE_MULTI_MESSAGE_ORDER);
        return Robolectric.buildActivity(SmsTemplateListActivity.class, intent).setup().get();
    }

    private static View row(Activity screen, int i) {
        // Rows are read by screen position as children of the recycler view, so only rows that
        // were laid out can be reached.
        return ((android.view.ViewGroup) screen.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    private static void confirm() {
        // The latest dialog is the confirmation that the send or delete button just raised.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void defaultsAreSeededAndAChosenTemplateIsSentToTheOrders() throws Exception {
        SmsTemplateListActivity screen = openList("o1", "o2");
        // The cache now holds two templates built from T1, the first with receiptPlace already
        // filled, as the rendered text sent to o2 shows.
        List<SmsTemplate> cached = SmsTemplateCacheHelper.instance().getDataListFromCache();
        assertEquals(2, cached.size());
        assertEquals("取件通知-门口保安处", cached.get(0).getTemplateName());
        assertEquals("已选择2人", screen.getTitle().toString());

        // Sending row 0 goes to every order in the intent; the gateway records the rendered text
        // per order and the screen closes with RESULT_OK.
        row(screen, 0).findViewById(R.id.send_sms_button).performClick();
        confirm();
        SdkStart.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(List.of("您的快递请到门口保安处取件"), TemplateGatewayApi.SMS.get("o2"));
        // the confirmed choice is counted (CNStatisticHelper on the UT tracker), with the courier's company
        assertTrue(UTAnalytics.getInstance().getDefaultTracker().hits.stream().anyMatch(hit ->
                "Page_CNDDeliverSDK_SelectSMS-boxConfirm".equals(hit.get("_field_arg1")) && "CP1 Express".equals(hit.get("cp_name"))));
    }

    @Test
    public void aSendTheServerRefusesLeavesTheScreenOpen() throws Exception {
        // This send is refused by the gateway, so the screen shows the failure toast and stays
        // open.
        SmsTemplateListActivity screen = openList();
        row(screen, 1).findViewById(R.id.send_sms_button).performClick();
        confirm();
        SdkStart.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送失败，请重新再试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTemplateIsEditedInTheEditorAndDeletedInEditMode() throws Exception {
        SmsTemplateListActivity screen = openList("o1");
        // Tapping a row's content starts the editor; the started intent is replayed into a real
        // EditTemplateActivity.
        row(screen, 1).findViewById(R.id.template_content_tv).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(EditTemplateActivity.class, edit).setup().get();
        // The editor's fields sit in one LinearLayout inside a ScrollView and are reached by
        // position: child 1 is the name, child 3 the parameter value and child 4 the save button.
        LinearLayout fields = (LinearLayout) ((ScrollView) shadowOf(editor).getContentView()).getChildAt(0);
        ((EditText) fields.getChildAt(1)).setText("取件通知-快递柜");
        ((EditText) fields.getChildAt(3)).setText("快递柜");
        fields.getChildAt(4).performClick();
        assertTrue(editor.isFinishing());
        // Saving keeps the count at two and places the edited template second in the sorted list,
        // with its content rendered using the new parameter value.
        List<SmsTemplate> cached = SmsTemplateCacheHelper.instance().getSortedList();
        assertEquals(2, cached.size());
        assertEquals("您的快递请到快递柜取件", cached.get(1).getRealContent());

        // Deleting row 0 in edit mode and confirming leaves only the edited template, both in the
        // cache and as the single row on screen.
        SmsTemplateListEditModeActivity manager = Robolectric.buildActivity(SmsTemplateListEditModeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cp://smstemplateeditmode"))).setup().get();
        row(manager, 0).findViewById(R.id.template_delete_btn).performClick();
        confirm();
        cached = SmsTemplateCacheHelper.instance().getSortedList();
        assertEquals(1, cached.size());
        assertEquals("取件通知-快递柜", cached.get(0).getTemplateName());
        assertEquals(1, ((android.view.ViewGroup) manager.findViewById(R.id.recyclerView)).getChildCount());

        // Started without extras, the editor has nothing to edit and finishes at once.
        Activity empty = Robolectric.buildActivity(EditTemplateActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}

/*
 * Runs the IM features end to end between two CP accounts, A and B, through the IM gateway tables:
 * chats opened by receiver link or by conversation id, sending, reading and revoking, the
 * conversation list and unread counts, Weex module calls, SMS templates and phrases, batch send,
 * and red packets. Before each test the SDK restarts, the IM gateway is cleared and both users
 * sign in so their ids are known, leaving B signed in; tests switch users with signIn(id). Screens
 * are built through open(), which keeps the controller in last so a screen can be torn down before
 * the next user signs in. Off-thread work is awaited with TestHost.waitFor, which pumps the main
 * looper.
 */
package com.milavan.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.im.redpacket.OnRedPacketMessageClickHandler;
import com.milavan.sdk.im.redpacket.PickupRedPacketActivity;
import com.milavan.sdk.im.redpacket.PickupRedPacketRecordActivity;
import com.milavan.sdk.im.redpacket.RedPacketDetailActivity;
import com.milavan.sdk.im.template.BatchSendModel;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.common.SdkStart;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.creator.RedPacketMessageContent;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.taobao.accs.ACCSManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.TestHost;
import stubserver.ImGatewayApi;
import stubserver.SdkGatewayApi;
import stubserver.TopGatewayApi;

/** The IM jobs as the host reaches them, two users talking through the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    static long A, B;

    /** both users have signed in once (the gateway knows them); B is signed in now */
    @Before
    public void users() throws Exception {
        SdkStart.start();
        // Clearing the gateway restarts the message list, so the absolute sizes and indexes the
        // tests check on sent() start from zero.
        ImGatewayApi.reset();
        A = signIn("im-a", "张三", "13800001001");
        B = signIn("im-b", "李四", "13800001002");
    }

    @After
    public void signOut() {
        SdkStart.signOut();
    }

    /** CourierSDK.login with a CP account the gateway knows; its user id */
    static long signIn(String loginId, String name, String phone) throws Exception {
        // The other two account numbers are built from the phone, so each user gets values of
        // their own.
        SdkGatewayApi.addAccount("CP1", loginId, phone, "2088" + phone, "3301" + phone);
        UserInfo user = new UserInfo();
        user.cpCode = "CP1";
        user.loginId = loginId;
        user.name = name;
        final String[] answer = new String[1];
        // The listener records "ok" or the error message, and waitFor pumps the looper until one
        // of them arrives.
        CourierSDK.instance().login(Robolectric.setupActivity(Activity.class), user, new LoginListener() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFailure(LoginError error) {
                answer[0] = String.valueOf(error.message);
            }
        });
        TestHost.waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
        // The id comes from the account service after login and is parsed as a long; a non-numeric
        // id makes this throw.
        return Long.parseLong(CourierSDK.instance().accountService().userInfo().getUserId());
    }

    static long signIn(long id) throws Exception {
        // An id equal to A signs in A's account; any other id signs in B's.
        return id == A ? signIn("im-a", "张三", "13800001001") : signIn("im-b", "李四", "13800001002");
    }

    static List<ImGatewayApi.Msg> sent() {
        // The gateway's messages in send order; tests read them by index, so a test's first
        // message is index 0.
        return ImGatewayApi.MESSAGES;
    }

    /** the engine's copy of a message the server has */
    static Message sent(long conversation, long id) {
        // Scans the engine's messages of the conversation and returns null while the engine
        // doesn't hold the id yet, which the waits poll on.
        for (Message m : IMServiceEngine.getInstance().getMessageService().getMessages(conversation)) {
            if (m.getMsgId() == id) return m;
        }
        return null;
    }

    /** the screen as its manifest entry starts it (no action bar: the page has its own toolbar) */
    static ActivityController<?> last;

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Pinning the component lets an intent carrying only a link or only extras still build
        // this activity.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // last always points at the most recently built screen; opening another overwrites it.
        last = controller;
        // The theme is set before setup so it is in place when the layout inflates.
        controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        return controller.setup().get();
    }

    static MessageActivity chat(Intent intent) throws Exception {
        MessageActivity activity = open(MessageActivity.class, intent);
        // The fragment and its send bar appear only after the chat has been resolved, so the
        // helper waits for both.
        TestHost.waitFor(() -> activity.fragment != null && activity.fragment.sendBar != null);
        return activity;
    }

    static void type(MessageActivity activity, String text) {
        EditText input = activity.fragment.sendBar.getTextInputEdit();
        // The send button is taken as the third child of the input's parent, so this depends on
        // that layout's order.
        input.setText(text);
        ((android.view.ViewGroup) input.getParent()).getChildAt(2).performClick();
    }


    /** all the text a screen shows */
    static String text(View view) {
        // Walks the tree depth first and appends each TextView's text followed by '|', so a
        // contains check on "a|b|" matches neighbouring views in tree order.
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView) b.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** the clickable row that shows the text */
    static View row(Activity activity, String text) {
        // The text must be on screen; the climb stops at the first ancestor that has a click
        // listener.
        View row = byText(activity.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        return row;
    }

    static View byText(View view, String text) {
        // Compares the whole string and returns the first match in depth-first order, or null when
        // none is showing.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** a Weex page's call of module.method(model, callback); the answer's map */
    static Map<String, Object> js(WXSDKInstance page, String module, String method, Object... args) {
        // The arguments are sent as one JSON array, and the last answer is returned as a map,
        // which the callers take to be the module's result.
        List<Object> answer = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            public void invoke(Object data) { answer.add(data); }
            public void invokeAndKeepAlive(Object data) { answer.add(data); }
        };
        page.callModule(module, method, JSON.toJSONString(args), callback);
        try {
            TestHost.waitFor(() -> !answer.isEmpty());
        } catch (InterruptedException e) {
            // The interrupted wait becomes an AssertionError because the method declares no
            // checked exception.
            throw new AssertionError(e);
        }
        return (Map<String, Object>) answer.get(answer.size() - 1);
    }

    static Message packetMessage(long cluster) {
        Message message = new Message();
        // The packet message is authored by A and points at the cluster id the gateway returned
        // for the packet.
        message.setMsgType(MessageType.RED_PACKET);
        message.setAuthorUserId(A);
        RedPacketMessageContent content = new RedPacketMessageContent();
        content.setClusterId(cluster);
        message.setMessageContent(content);
        return message;
    }

    @Test
    public void chatResolvedByAccountThenAnsweredByConversationId() throws Exception {
        signIn(A);
        assertTrue(IMServiceEngine.isInitSuccess());
        // receiverId is B's user id; mailNo and address are the values the navigation card shows.
        MessageActivity toB = chat(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "guoguo://im/dingdong_message?receiverId=" + B + "&mailNo=MN1&address=Hangzhou&openSource=delivery")));
        assertEquals("李四", toB.title);
        // the call button dials the receiver's mobile from the conversion
        toB.findViewById(com.milavan.sdk.user.R.id.im_cellphone).performClick();
        // The call button dials B's mobile as a tel: link.
        assertEquals("tel:13800001002", shadowOf(toB).getNextStartedActivity().getData().toString());
        // The navigation card is the first message, sent when the chat first loads.
        TestHost.waitFor(() -> sent().size() == 1);
        // the nav card went out on the first load
        assertEquals("navigation", sent().get(0).type);
        TestHost.waitFor(() -> text(toB.getWindow().getDecorView()).contains("运单号 MN1"));
        assertTrue(text(toB.getWindow().getDecorView()).contains("Hangzhou"));
        type(toB, "您的快递到了");
        TestHost.waitFor(() -> sent().size() == 2);
        // The second message goes from A to B with B's mobile in its ext JSON; its session is the
        // conversation id reused after the user switch.
        ImGatewayApi.Msg hello = sent().get(1);
        assertEquals(A, hello.sender);
        assertEquals(B, hello.receiver);
        assertEquals("13800001002", JSON.parseObject(hello.ext).getString("mobile"));
        long conversation = hello.session;
        // A's chat is torn down before B signs in.
        last.pause().stop().destroy();

        signIn(B);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?sendStrategy=im&title=张三"));
        open.putExtra("conversationId", String.valueOf(conversation));
        open.putExtra("conversationType", "p2p");
        MessageActivity toA = chat(open);
        // Opening the conversation as B marks the message read at the gateway and brings it into
        // B's engine; the wait needs both.
        TestHost.waitFor(() -> hello.read && sent(conversation, hello.id) != null);
        Message received = sent(conversation, hello.id);
        assertEquals(A, received.getAuthor().getUserId());
        // B is signed in now, so A's message is not flagged as sent by this user.
        assertFalse(received.isMsgSender());
        type(toA, "好的");
        TestHost.waitFor(() -> sent().size() == 3);
        // withdraw the answer
        TestHost.waitFor(() -> sent(conversation, sent().get(2).id) != null);
        Message answer = sent(conversation, sent().get(2).id);
        final String[] revoked = {null};
        // The listener reports "true" or "false" on success and the error code otherwise; the
        // gateway then flags the message as revoked.
        IMServiceEngine.getInstance().getMessageService().revoke(answer, new MessageRevokeRPC.RevokeRPCListener() {
            public void onSuccess(boolean ok, Message m) {
                revoked[0] = String.valueOf(ok);
            }

            public void onError(String code, String reason) {
                revoked[0] = code;
            }
        });
        TestHost.waitFor(() -> revoked[0] != null);
        assertEquals("true", revoked[0]);
        assertTrue(sent().get(2).revoked);

        // the conversation's extras alone, without a link, open it too
        last.pause().stop().destroy();
        // chat() waiting for the send bar is itself the check that extras alone resolve the chat.
        chat(new Intent().putExtra("conversationId", String.valueOf(conversation)).putExtra("conversationType", "p2p"));
    }

    @Test
    public void unknownReceiverClosesTheChat() throws Exception {
        signIn(A);
        // Id 999 is unknown to the gateway, so the chat closes without sending anything.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?receiverId=999"));
        MessageActivity activity = open(MessageActivity.class, intent);
        TestHost.waitFor(activity::isFinishing);
        assertEquals(0, sent().size());

        // the page is left before the receiver is resolved: the late answer starts no chat
        String api = "milavan.guoguo.im.convert.account";
        // The convert-account answer is held back by spinning until the latch opens, so it arrives
        // only after the screen is destroyed; finally puts the original back.
        TopGatewayApi.Api convert = TopGatewayApi.APIS.get(api);
        CountDownLatch leave = new CountDownLatch(1);
        boolean[] answered = new boolean[1];
        TopGatewayApi.APIS.put(api, p -> {
            while (leave.getCount() > 0) Thread.onSpinWait();
            answered[0] = true;
            return convert.answer(p);
        });
        try {
            MessageActivity left = open(MessageActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?receiverId=" + B)));
            last.pause().stop().destroy();
            leave.countDown();
            TestHost.waitFor(() -> answered[0]);
            // Pumping the looper ten times, 50 ms apart, gives the late answer time to be
            // delivered; the fragment staying null shows no chat was started.
            for (int i = 0; i < 10; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNull(left.fragment);
        } finally {
            TopGatewayApi.APIS.put(api, convert);
        }
    }

    @Test
    public void conversationListAndWeexCallsCountUnreadAndOpenTheChat() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The page is created before the SDK restarts, so its module calls reach an engine that
        // nobody has signed in to.
        WXSDKInstance page = new WXSDKInstance(host);
        // the SDK started again and nobody signed in since: the engine waits, the page's listener is refused
        SdkStart.start();
        // With no callback given, the refusal shows only as the init-error toast.
        page.callModule("IMWXModule", "registerUnreadCountListener", "[]", null);
        String refused = host.getString(com.milavan.sdk.user.R.string.cn_im_init_error);
        TestHost.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // Without an engine the conversation list finishes at once.
        assertTrue("no engine, no list", open(ConversationActivity.class, new Intent()).isFinishing());

        signIn(A);
        MessageActivity toB = chat(new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?receiverId=" + B)));
        type(toB, "在吗");
        TestHost.waitFor(() -> sent().size() == 1);
        last.pause().stop().destroy();
        // The gateway delivers two messages from B to A, giving an unread count of two with the
        // second as the last text.
        ImGatewayApi.say(B, A, "在的");
        ImGatewayApi.say(B, A, "放门口吧");
        Map<String, Object> unread = js(page, "IMWXModule", "registerUnreadCountListener");

        CourierSDK.instance().navigateToConversationList(host);
        Intent toList = shadowOf(host).getNextStartedActivity();
        // resolveActivity confirms the manifest maps the SDK's intent to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(), toList.resolveActivity(host.getPackageManager()).getClassName());
        ConversationActivity list = open(ConversationActivity.class, toList);
        TestHost.waitFor(() -> text(list.getWindow().getDecorView()).contains("李四|2|放门口吧|"));
        // the unread badge and the Weex listener heard the count
        // (the push manager keeps the process's first Application, the one the engine logged in with)
        assertEquals("2", ACCSPushManager.context.getSharedPreferences("redpoint", Context.MODE_PRIVATE).getString("tab_message", null));
        // The list call is repeated until the Weex module reports the same unread count of two.
        TestHost.waitFor(() -> JSON.toJSONString(js(page, "IMWXModule", "listConversation")).contains("\"unreadCount\":2"));

        // Tapping the row opens the chat link with conversationType "p2p"; opening it reads B's
        // messages, so the last one, index 2, becomes read.
        row(list, "李四").performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("guoguo://im/dingdong_message", next.getData().toString().split("\\?")[0]);
        assertEquals("p2p", next.getStringExtra("conversationType"));
        MessageActivity toA = chat(next);
        TestHost.waitFor(() -> sent().get(2).read);

        // a delivery list opens the chat by the receiver's link
        CourierSDK.instance().navigateToConversation(host, "guoguo://im/dingdong_message?receiverId=" + B, "MN3", "Hangzhou");
        Intent fromList = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), fromList.resolveActivity(host.getPackageManager()).getClassName());
        assertEquals("MN3", fromList.getData().getQueryParameter("mailNo"));
        // a Weex page opens a chat by its link
        page.callModule("IMWXModule", "openConversation", JSON.toJSONString(new Object[]{
                "{\"link\":\"guoguo://im/dingdong_message?receiverId=" + B + "\",\"mailNo\":\"MN2\"}"}), null);
        // openConversation takes one JSON object with link and mailNo, and its mailNo reaches the
        // started link's query.
        assertEquals("MN2", shadowOf(host).getNextStartedActivity().getData().getQueryParameter("mailNo"));
    }

    @Test
    public void serverConversationsListedAfterARestartFeedbackOpened() throws Exception {
        signIn(A);
        MessageActivity toB = chat(new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?receiverId=" + B)));
        type(toB, "在吗");
        TestHost.waitFor(() -> sent().size() == 1);
        // the chat names its conversation after the peer
        assertEquals("李四", IMServiceEngine.getInstance().getConversationService().getConversation(sent().get(0).session).getTitle());
        last.pause().stop().destroy();
        // The last argument shows up as the feedback conversation's unread count, 1, in the list
        // text below.
        long feedback = ImGatewayApi.addConversation(A, "feedback", "意见反馈", 1);

        // the app starts again: a new process's engine holds nothing
        SdkStart.start();
        IMServiceEngine.getInstance().getConversationService().clear();
        signIn(A);
        ConversationActivity list = open(ConversationActivity.class, new Intent());
        // The feedback conversation is listed before the chat with B, with an empty last message.
        TestHost.waitFor(() -> text(list.getWindow().getDecorView()).contains("意见反馈|1||李四|0|在吗|"));
        // The first fragment is the session list, which owns the loading dialog.
        CourierSessionFragment sessions = (CourierSessionFragment) list.getSupportFragmentManager().getFragments().get(0);
        // the feedback page (H5) opens with the token and the conversation is read
        row(list, "意见反馈").performClick();
        // Tapping feedback fetches a token, zeroes the conversation's unread count at the gateway
        // and clears the loading dialog before the H5 page starts.
        TestHost.waitFor(() -> ImGatewayApi.CONVERSATIONS.get(feedback).getIntValue("unread_count") == 0 && sessions.loadingDialog == null);
        assertEquals(com.alipay.mobile.nebulacore.ui.H5Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Clearing the started intents makes the later null check see only what the next tap
        // starts.
        shadowOf(list).clearNextStartedActivities();

        // With the feedback call failing, the loading dialog shows during the request, is cleared
        // afterwards, and no page opens.
        ImGatewayApi.feedbackDown = true;
        row(list, "意见反馈").performClick();
        assertTrue(sessions.loadingDialog.isShowing());
        TestHost.waitFor(() -> sessions.loadingDialog == null);
        assertNull(shadowOf(list).getNextStartedActivity());

        // leaving the list while the token is asked for closes the loading dialog with it
        ImGatewayApi.feedbackDown = false;
        row(list, "意见反馈").performClick();
        // The dialog is kept before leaving, because destroying the list clears its field; it must
        // be dismissed along with the screen.
        android.app.Dialog loading = sessions.loadingDialog;
        list.finish();
        last.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void smsTemplatesPhrasesAndBatchSend() throws Exception {
        // Template 77 on the gateway has both a mailno and a mobile placeholder.
        ImGatewayApi.TEMPLATES.put(77L, "您的快递${mailno}已到，请联系${mobile}");
        signIn(A);
        Activity host = Robolectric.setupActivity(Activity.class);
        WXSDKInstance page = new WXSDKInstance(host);
        // dorado_uuid u1 is the row's key; saving the same key again replaces the row.
        String row = "{\"dorado_uuid\":\"u1\",\"template_id\":77,\"title\":\"到件\",\"content\":\"您的快递${mailno}已到\",\"has_placeholder\":1}";
        assertEquals(true, js(page, "DoradoWXModule", "save", JSON.toJSONString(Map.of("topic", "delivery_msg_template", "doradoData", row))).get("success"));
        // saved again under the same id: still one row, sent upstream under its topic
        js(page, "DoradoWXModule", "save", JSON.toJSONString(Map.of("topic", "delivery_msg_template", "doradoData", row)));
        // The push client records every upstream request; the last one's bytes, decoded as UTF-8
        // JSON, carry the save's topic.
        List<ACCSManager.AccsRequest> upstream = ACCSPushManager.mAccsClient.sent;
        assertEquals("delivery_msg_template", JSON.parseObject(new String(upstream.get(upstream.size() - 1).data, StandardCharsets.UTF_8)).getString("topic"));
        // After two saves under the same uuid, the query still returns a single row.
        Map<String, Object> rows = js(page, "DoradoWXModule", "query", JSON.toJSONString(Map.of("topic", "delivery_msg_template", "where", "WHERE template_id=77")));
        assertEquals(JSON.toJSONString(rows), 1, ((List<?>) rows.get("data")).size());
        // the Weex page deletes its row by its id, and saves it again
        js(page, "DoradoWXModule", "delete", JSON.toJSONString(Map.of("topic", "delivery_msg_template", "doradoData", "{\"dorado_uuid\":\"u1\"}")));
        assertEquals(0, new DelivererMsgTemplateStore().query().size());
        js(page, "DoradoWXModule", "save", JSON.toJSONString(Map.of("topic", "delivery_msg_template", "doradoData", row)));

        // A mailNo in the link makes the template board open at once.
        MessageActivity toB = chat(new Intent(Intent.ACTION_VIEW, Uri.parse("guoguo://im/dingdong_message?receiverId=" + B + "&mailNo=MN9")));
        // the template board opens at once (opened from a delivery list); its row is tapped
        TestHost.waitFor(() -> byText(toB.getWindow().getDecorView(), "到件") != null);
        row(toB, "到件").performClick();
        TestHost.waitFor(() -> sent().size() == 1);
        assertEquals("cp_template", sent().get(0).type);
        // The sent text follows the gateway's content for template 77, with mailno taken from the
        // link's MN9 and mobile from B's phone.
        assertEquals("您的快递MN9已到，请联系13800001002", JSON.parseObject(sent().get(0).content).getString("text"));

        // favourite phrases
        FavoritePhrase[] added = {null};
        // Adding a phrase stores it on the gateway and answers with the FavoritePhrase, whose
        // usualId keys PHRASES.
        toB.fragment.addHandler.add("马上到", phrase -> added[0] = phrase);
        TestHost.waitFor(() -> added[0] != null);
        assertEquals("马上到", ImGatewayApi.PHRASES.get(added[0].usualId).getString("content"));
        Boolean[] deleted = {null, null};
        // The first delete answers true; the same phrase deleted again answers false.
        toB.fragment.deleteHandler.delete(added[0], ok -> deleted[0] = ok);
        TestHost.waitFor(() -> deleted[0] != null);
        toB.fragment.deleteHandler.delete(added[0], ok -> deleted[1] = ok);
        TestHost.waitFor(() -> deleted[1] != null);
        assertTrue(deleted[0]);
        assertFalse("deleted already", deleted[1]);

        // a long press deletes the template on the server, then from the board
        row(toB, "到件").performLongClick();
        // Confirming the long-press dialog deletes template 77 on the gateway, drops its board row
        // and empties the local store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> byText(toB.getWindow().getDecorView(), "到件") == null);
        assertFalse(ImGatewayApi.TEMPLATES.containsKey(77L));
        assertEquals(0, new DelivererMsgTemplateStore().query().size());

        // batch send: the encrypted phones decrypted, the confirm page opened
        BatchSendModel receiver = new BatchSendModel();
        // The phone is encrypted by the gateway's own encrypt, so the batch send can decrypt it,
        // store the list under group_phone_list with phone and mail_no keys, and open the
        // group-send page.
        receiver.phone = ImGatewayApi.encrypt("13800001002");
        receiver.mailNo = "MN1";
        CourierSDK.instance().navigateToBatchMessageSend(host, List.of(receiver));
        TestHost.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(shadowOf(host).getNextStartedActivity().getData().toString().contains("group-send-display.js"));
        assertEquals("[{\"phone\":\"13800001002\",\"mail_no\":\"MN1\"}]", PreferencesUtils.getString("group_phone_list", null));
        receiver.phone = "13800001002";
        // The stored list is cleared first, so a null afterwards proves the failed decrypt wrote
        // nothing.
        PreferencesUtils.putString("group_phone_list", null);
        CourierSDK.instance().navigateToBatchMessageSend(host, List.of(receiver));
        TestHost.waitFor(() -> "手机号解密失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PreferencesUtils.getString("group_phone_list", null));
    }

    @Test
    public void redPacketPickedUpThenShownAsDetail() throws Exception {
        // A's two packets; the second is flagged expired on the gateway.
        long packet = ImGatewayApi.addPacket(A, "6.66", "辛苦了");
        long expired = ImGatewayApi.addPacket(A, "1.00", "过期");
        ImGatewayApi.EXPIRED.add(expired);
        signIn(B);
        Activity chat = Robolectric.setupActivity(Activity.class);
        OnRedPacketMessageClickHandler handler = new OnRedPacketMessageClickHandler(chat);
        Boolean[] done = {null};
        // For a packet B hasn't picked up, the handler starts the pickup page and answers true.
        handler.onClick(packetMessage(packet), ok -> done[0] = ok);
        TestHost.waitFor(() -> done[0] != null);
        assertTrue(done[0]);
        Intent unopened = shadowOf(chat).getNextStartedActivity();
        PickupRedPacketActivity pickup = open(PickupRedPacketActivity.class, unopened);
        // Opening the packet records the amount under the "packet|user" key, finishes the pickup
        // page and starts the detail page.
        byText(pickup.getWindow().getDecorView(), "开").performClick();
        TestHost.waitFor(pickup::isFinishing);
        assertEquals("6.66", ImGatewayApi.PICKED.get(packet + "|" + B));
        Intent detail = shadowOf(pickup).getNextStartedActivity();
        RedPacketDetailActivity page = open(RedPacketDetailActivity.class, detail);
        assertTrue(text(page.getWindow().getDecorView()), text(page.getWindow().getDecorView()).contains("6.66"));

        // picked up: the message opens the detail page now
        done[0] = null;
        // Once picked up, the same message leads straight to the detail page.
        handler.onClick(packetMessage(packet), ok -> done[0] = ok);
        TestHost.waitFor(() -> done[0] != null);
        assertEquals(RedPacketDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // an expired packet (a status the page doesn't know) opens nothing
        done[0] = null;
        // The expired packet's status is one the handler doesn't handle, so it answers false and
        // starts nothing.
        handler.onClick(packetMessage(expired), ok -> done[0] = ok);
        TestHost.waitFor(() -> done[0] != null);
        assertFalse(done[0]);
        assertNull(shadowOf(chat).getNextStartedActivity());

        // the detail page's content opens the records page
        ((ViewGroup) page.findViewById(com.milavan.sdk.user.R.id.contentId)).getChildAt(0).performClick();
        // The records page lists the amount once the gateway's records arrive.
        PickupRedPacketRecordActivity records = open(PickupRedPacketRecordActivity.class, shadowOf(page).getNextStartedActivity());
        TestHost.waitFor(() -> text(records.getWindow().getDecorView()).contains("6.66"));
        assertFalse("each record has its date", text(records.getWindow().getDecorView()).contains("null"));
    }
}

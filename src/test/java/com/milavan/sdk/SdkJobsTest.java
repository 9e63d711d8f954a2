/*
 * Drives the SDK's background work after a host has initialised it and signed a CP user in,
 * against stub push, gateway and OSS servers started once for the class. freshProcess resets
 * static state that would otherwise survive between tests in one JVM: the log's init flag, the
 * push manager singleton and its listeners, the message centre's model and flag, and the SDK's
 * time-change receiver. signOut logs out and clears the stub's STS refusal flag. signIn is the
 * shared entry point: it inits with a channel built from the login id, signs in while ignoring
 * abnormal account state, waits for the message centre to load, and returns the SDK's user id.
 * push delivers raw JSON through the push client as the server would, and each test checks where a
 * message type or job ends up.
 */
package com.milavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.AbsUploadLogService;
import com.milavan.android.log.CNLog;
import com.milavan.android.log.FileUtil;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.model.CNMessage;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.interval.RemoteConfigs;
import com.milavan.sdk.log.UploadLogService;
import com.milavan.sdk.ocr.AliYunOCR;
import com.milavan.sdk.router.Ciphers;
import com.milavan.sdk.router.RouterPresenter;
import com.milavan.sdk.user.ConfigManager;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;
import com.milavan.sdk.user.messagebox.model.WXMessageWrap;
import com.milavan.sdk.user.messagebox.model.WXSessionBox;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.AccsChannel;
import com.milavan.sdk.user.push.Station20PushListener;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.taobao.accs.ACCSClient;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.TestHost;
import stubserver.OssApi;
import stubserver.PushGatewayApi;
import stubserver.SdkGatewayApi;

/** The SDK's jobs after sign-in: push, message centre, config centre, log upload, routes, info upload, OCR. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * The Robolectric application for this test instance. The tests use it for files,
     * notifications, broadcasts and started services.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        TestHost.start();
    }

    /** a new process: the log, the push manager, the message centre and the SDK's receiver start anew */
    @Before
    public void freshProcess() {
        // Clearing these static fields lets the next init create the log, push manager and
        // receiver again, instead of reusing those from an earlier test.
        CNLog.sIsInitialized = false;
        CourierSDK.instance().m_timeChangedReceiver = null;
        ACCSPushManager.instance = null;
        ACCSPushManager.accsListeners.clear();
        MessageCenterManager.messageBoxModel = new MessageBoxModel();
        MessageCenterManager.loadSuccess = false;
    }

    /** the SDK's account, and the gateway's state, outlive the Application */
    @After
    public void signOut() {
        CourierSDK.instance().logout();
        // A static stub flag. Left set, it would make every later upload refused.
        PushGatewayApi.stsRefused = false;
    }

    /** the host starts the SDK and signs a CP user in (its account state aside); the user's id */
    static String signIn(Activity[] host, String cpCode, String loginId) throws Exception {
        // The channel is "ch-" plus the login id, for example "ch-push", which
        // pushMessagesReachTheirHandlers reads back from the push client.
        CourierSDK.instance().init(RuntimeEnvironment.getApplication(), "ch-" + loginId, "host-app-key");
        host[0] = Robolectric.setupActivity(Activity.class);
        UserInfo user = new UserInfo();
        user.cpCode = cpCode;
        user.loginId = loginId;
        final String[] answer = new String[1];
        // loginIgnoreAbNormal lets accounts added without a phone still sign in, such as the one
        // in messageCentreLoadsAndMarksRead.
        CourierSDK.instance().loginIgnoreAbNormal(host[0], user, new LoginListener() {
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
        // Fails here rather than later if the gateway refused the sign-in.
        assertEquals("ok", answer[0]);
        // Callers therefore see the message counts already loaded.
        TestHost.waitFor(() -> MessageCenterManager.loadSuccess);
        return CourierSDK.instance().accountService().userInfo().getUserId();
    }

    /**
     * Delivers a UTF-8 JSON payload with data id "d1" on the service key the push manager uses.
     * The boolean is the client's delivery result, which is false once no user is bound.
     */
    static boolean push(String userId, String json) {
        return ACCSPushManager.mAccsClient.deliver(ACCSPushManager.ACCS_SERVICE_KEY_YIMA, userId, "d1",
                json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void pushMessagesReachTheirHandlers() throws Exception {
        Activity[] host = new Activity[1];
        String uid = signIn(host, "CP8", "push");
        // Resetting the flag makes the second signIn wait for a fresh load. A second registered
        // listener would turn the expected count of 1 below into 2.
        MessageCenterManager.loadSuccess = false;
        signIn(host, "CP8", "push");
        final Intent[] toApp = new Intent[1];
        // Replaces the SDK's messenger to the host app with a lambda that keeps the last intent,
        // so the kick-out can be inspected.
        CourierSDK.instance().mAppMessager = (context, intent) -> toApp[0] = intent;
        ACCSClient client = ACCSPushManager.mAccsClient;
        assertEquals("ch-push", client.channel);
        assertEquals(uid, client.userId);

        // 1001: the message centre (signed in twice, listening once) counts it, tells the page and the app
        final Object[] count = new Object[1];
        // The page's count callback is kept alive, so the count arrives through invokeAndKeepAlive
        // as a CNWXResponse whose data is a CNMessage.
        WeexSDKManager.addCallback("getcount", new JSCallback() {
            public void invoke(Object data) {
            }

            public void invokeAndKeepAlive(Object data) {
                count[0] = data;
            }
        });
        assertTrue(push(uid, "{\"messageType\":1001,\"messageDTOList\":[{\"groupId\":\"g9\",\"groupTitle\":\"系统消息\","
                + "\"subMessageDTOList\":[{\"messageId\":\"m1\",\"messageTitle\":\"通知\",\"messageInfo\":\"明早八点集合\","
                + "\"messageDate\":" + System.currentTimeMillis() + "}]}]}"));
        assertEquals(1, MessageCenterManager.getUnreadMessageCount());
        assertEquals(1, ((CNMessage) ((CNWXResponse) count[0]).data).count);
        // getBroadcastIntents keeps every broadcast sent so far, so any matching one passes.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "milavan.cpsdk.message.unread.count.change".equals(i.getAction())));

        // a station alert: notification and voice prompt
        File voice = new File(app.getFilesDir(), "alert.mp3");
        // Registers a 500 ms duration for the voice file's path with ShadowMediaPlayer, so the
        // player can prepare and play without the file ever being written.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        assertTrue(push(uid, "{\"messageType\":2001,\"modalType\":\"alert\",\"title\":\"站点通知\",\"content\":\"请到站点取件\","
                + "\"voiceFile\":\"" + voice.getPath() + "\"}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alert is posted under Station20PushListener's fixed notification id.
        Notification n = shadowOf(nm).getNotification(Station20PushListener.STATION_NOT_ID);
        assertEquals("站点通知", shadowOf(n).getContentTitle().toString());
        assertEquals("请到站点取件", shadowOf(n).getContentText().toString());
        Station20PushListener station = (Station20PushListener) ACCSPushManager.accsListeners.stream()
                .filter(l -> l instanceof Station20PushListener).findFirst().get();
        // Flushes the main looper so that posted work, such as starting playback, has run before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(station.mediaPlayer.player.isPlaying());

        // the kick-out goes to the app; 3000 starts the log upload
        assertTrue(push(uid, "{\"message_type\":10000,\"cn_user_id\":\"" + uid + "\"}"));
        assertEquals(ACCSPushManager.ACTION_BROAD_PUSH, toApp[0].getAction());
        assertEquals(10000, ((KickedMsg) toApp[0].getParcelableExtra(ACCSPushManager.KEY_MSG_KICK)).messageType);
        // fileName names the log to upload. It reaches UploadLogService as EXTRA_FILE_NAME.
        assertTrue(push(uid, "{\"messageType\":3000,\"fileName\":\"2026-12-17\"}"));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadLogService.class.getName(), upload.getComponent().getClassName());
        assertEquals("2026-12-17", upload.getStringExtra(AbsUploadLogService.EXTRA_FILE_NAME));

        // Dorado sync data goes through DoradoAccsService to CDSS, which refreshes the topic
        final boolean[] refreshed = new boolean[1];
        CDSS.addUpdateRefreshListener("delivery_msg_template", new DataUpdateRefreshListener() {
            public void onRefresh() {
                refreshed[0] = true;
            }

            public int refreshTime() {
                return 0;
            }
        });
        // Sent with data id "d2" on the Dorado service id instead of the push manager's key,
        // carrying only the topic.
        assertTrue(client.deliver(AccsChannel.SERVICE_ID_DORADO, uid, "d2",
                "{\"topic\":\"delivery_msg_template\"}".getBytes(StandardCharsets.UTF_8)));
        TestHost.waitFor(() -> refreshed[0]);

        // logging out unbinds the user: the push server has no one to deliver to
        CourierSDK.instance().logout();
        // After logout the delivery itself reports false, whatever the payload.
        assertFalse(push(uid, "{\"messageType\":1001}"));
    }

    @Test
    public void messageCentreLoadsAndMarksRead() throws Exception {
        // An account with no phone or other ids, which signIn's abnormal-state bypass lets in. Two
        // groups with one message each give 2 unread.
        SdkGatewayApi.Account account = SdkGatewayApi.addAccount("CP8", "mc", null, null, null);
        SdkGatewayApi.addMessage(account, "g1", "系统消息", "欢迎", "欢迎使用");
        SdkGatewayApi.addMessage(account, "g2", "订单消息", "新订单", "有一个新订单");
        signIn(new Activity[1], "CP8", "mc");
        assertEquals(2, MessageCenterManager.getUnreadMessageCount());

        // the page asks for the groups, then opens one, which marks it read on the server
        CNWXRequest request = new CNWXRequest();
        // WXDataManager answers page requests synchronously by api name. "session" returns the
        // groups with the unread total, and "message" returns the messages of the group named by
        // sessionId.
        request.api = "session";
        WXSessionBox box = (WXSessionBox) WXDataManager.getResponse(request).data;
        assertEquals(2, box.list.size());
        assertEquals(2, box.count);
        request.api = "message";
        request.data = Collections.singletonMap("sessionId", "g1");
        WXMessageWrap messages = (WXMessageWrap) WXDataManager.getResponse(request).data;
        assertEquals("欢迎使用", messages.list.get(0).messageInfo);
        // Opening g1 marks it read asynchronously. The local count drops from 2 to 1, and the
        // stub's g1 messages get isRead true.
        TestHost.waitFor(() -> MessageCenterManager.getUnreadMessageCount() == 1);
        assertTrue(account.messages.stream().filter(m -> "g1".equals(m.getString("groupId"))).allMatch(m -> m.getBooleanValue("isRead")));
    }

    @Test
    public void configCentreStoresTheConfigAndKeepsItOnAnEmptyAnswer() throws Exception {
        // The stub's config holds two entries. imMessageReadDisplay is parsed into the SDK's
        // config data, and recent_activities_item_value into RemoteConfigs' item lookup under
        // "u1".
        SdkGatewayApi.CONFIG.put("", "{\"imMessageReadDisplay\":{\"data\":{\"showRead\":true}},"
                + "\"recent_activities_item_value\":{\"data\":{\"u1\":\"春季活动\"}}}");
        CourierSDK.instance().init(app, "ch-config", "host-app-key");
        // init starts the config request, and the wait ends once any config JSON is stored.
        TestHost.waitFor(() -> !RemoteConfigs.getAllConfigsJson().isEmpty());
        assertTrue(CourierSDK.instance().getConfigData().imMessageReadDisplay.data.showRead);
        assertEquals("春季活动", RemoteConfigs.getRecentActivitiesItem("u1").value);

        // the centre answers no config: the stored one stays
        String stored = PreferencesUtils.getString("config_data", "");
        SdkGatewayApi.CONFIG.clear();
        ConfigManager.initConfigCenter();
        // There is no callback to wait on, so the main looper is flushed ten times with 50 ms
        // pauses, about half a second, while the request finishes.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(stored, RemoteConfigs.getAllConfigsJson());
    }

    @Test
    public void logUploadPutsTheLogsIntoOssAndStopsEvenWhenRefused() throws Exception {
        String uid = signIn(new Activity[1], "CP8", "log");
        // Writes a day's log where FileUtil expects it, so the upload of that name finds content.
        File log = new File(FileUtil.getLogFilePath("2026-12-16"));
        Files.write(log.toPath(), "12:00 I/Sdk: a day's file log".getBytes(StandardCharsets.UTF_8));

        // Uploads both the file log and its -logcat variant. Each object key starts with
        // yima-log-android/, then the name, an underscore, the user id and another underscore.
        for (String name : new String[]{"2026-12-16", "2026-12-16-logcat"}) {
            UploadLogService service = startUpload(name).get();
            String prefix = "yima-log-android/" + name + "_" + uid + "_";
            TestHost.waitFor(() -> OssApi.objects.keySet().stream().anyMatch(k -> k.startsWith(prefix)));
            // The service must also stop itself once its upload is done.
            TestHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
        // A prefix of the name plus an underscore matches only the file-log object, because the
        // logcat object's key continues with -logcat.
        assertTrue(OssApi.objects.entrySet().stream().anyMatch(e -> e.getKey().startsWith("yima-log-android/2026-12-16_")
                && new String(e.getValue(), StandardCharsets.UTF_8).contains("a day's file log")));

        // the gateway gives no STS credentials: nothing is put, the service stops all the same
        PushGatewayApi.stsRefused = true;
        // The object count before the refused run, which must be unchanged afterwards.
        int stored = OssApi.objects.size();
        UploadLogService refused = startUpload("2026-12-16").get();
        TestHost.waitFor(() -> shadowOf(refused).isStoppedBySelf());
        assertEquals(stored, OssApi.objects.size());
    }

    /** the push's way: UploadLogService.startService, then the system starts the service */
    ServiceController<UploadLogService> startUpload(String name) {
        // Under Robolectric, startService only records the intent. buildService then creates the
        // service with that intent and delivers it as start id 1.
        UploadLogService.startService(app, name);
        return Robolectric.buildService(UploadLogService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void remoteRoutesAreCachedDownloadedAndUploaded() throws Exception {
        Activity[] host = new Activity[1];
        signIn(host, "CP9", "route");
        // The version in this path, 2.4.1, is what page_version_map later reports for my_page.
        String js = "https://cdn.example/cp/2.4.1/my-page.js";
        // Seeds the stub for CP9 with a route version, one Weex route my_page, and the JS body its
        // CDN serves. The info uploads are cleared so the count starts at 0.
        PushGatewayApi.ROUTE_VERSIONS.put("CP9", "v2");
        Map<String, JSONObject> routes = new HashMap<>();
        routes.put("my_page", new JSONObject().fluentPut("handle_name", "cp://weex").fluentPut("page_url", js));
        PushGatewayApi.ROUTES.put("CP9", routes);
        PushGatewayApi.CDN.put(js, "// my page");
        PushGatewayApi.INFO_UPLOADS.clear();

        RouterPresenter router = CourierSDK.instance().getRouterPresenter();
        final boolean[] done = new boolean[1];
        // Returns true when a load was started. The callback marks the end of the load, after
        // which Phoenix has the new target.
        assertTrue(router.loadMapsFromRemote(CourierSDK.instance().accountService().getAllUserInfos(), true, () -> done[0] = true));
        TestHost.waitFor(() -> done[0]);
        assertEquals(js, Phoenix.configuration().getTarget("my_page").getPageUrl());
        // The merged map is cached in the presenter's preferences, encoded by Ciphers. The stored
        // string starts with Ciphers.SALT and decodes to text naming the page's JS file.
        String cached = router.preferences.getString(RouterPresenter.KEY_CACHE_REMOTE_MERGED_MAPS, "");
        assertTrue(cached.startsWith(Ciphers.SALT) && Ciphers.fromBlack64(cached).contains("my-page.js"));
        // mapJsPath returns the remote URL until the download is done, and a local file path after
        // that.
        TestHost.waitFor(() -> !router.mapJsPath(app, js).equals(js));
        assertEquals("// my page", new String(Files.readAllBytes(new File(router.mapJsPath(app, js)).toPath()), StandardCharsets.UTF_8));
        // The route load also uploads the client info once.
        TestHost.waitFor(() -> PushGatewayApi.INFO_UPLOADS.size() == 1);

        // opening the personal info page uploads the client info on its own, with the pages' versions
        int before = PushGatewayApi.INFO_UPLOADS.size();
        Phoenix.navigation(host[0], "personal_info").start();
        TestHost.waitFor(() -> PushGatewayApi.INFO_UPLOADS.size() > before);
        // With `before` entries already in the list, the new upload sits at index `before`.
        Map<String, String> info = PushGatewayApi.INFO_UPLOADS.get(before);
        assertEquals("true", info.get("manual"));
        assertTrue(info.get("page_version_map").contains("\"my_page\":\"2.4.1\""));

        // the next start loads the cached map; the same version brings no new routes
        Phoenix.apply(new HashMap<>());
        CourierSDK.instance().init(app, "ch-route", "host-app-key");
        assertEquals(js, Phoenix.configuration().getTarget("my_page").getPageUrl());
        done[0] = false;
        RouterPresenter next = CourierSDK.instance().getRouterPresenter();
        // The stub still has version v2, so this load leaves the cached string unchanged.
        next.loadMapsFromRemote(CourierSDK.instance().accountService().getAllUserInfos(), true, () -> done[0] = true);
        TestHost.waitFor(() -> done[0]);
        assertEquals(cached, next.preferences.getString(RouterPresenter.KEY_CACHE_REMOTE_MERGED_MAPS, ""));
    }

    @Test
    public void idCardOcrFailsWithTheHiddenKeys() throws Exception {
        File image = new File(app.getFilesDir(), "id.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        final String[] answer = new String[1];
        AliYunOCR ocr = new AliYunOCR();
        ocr.setListener(new AliYunOCR.IOCRResultListener() {
            public void onSuccess(String result) {
                answer[0] = "ok " + result;
            }

            public void onFail(String message) {
                answer[0] = message;
            }
        });
        // The listener runs before recogizeIDCard returns, so the message is read without waiting.
        ocr.recogizeIDCard("file://" + image.getPath(), "face");
        assertEquals("参数错误", answer[0]);
    }
}

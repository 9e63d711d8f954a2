/*
 * Static hub for push, config and tracking set-up: initialize(context) builds one instance whose
 * constructor picks the app key and config group from the SDK environment, wires CDSS to send and
 * receive over ACCS, starts the ACCS client and configures location tracking. login binds a user
 * to ACCS, CDSS, tracking and IM and replaces the listener list with three fresh listeners; logout
 * reverses the bindings. Pushed payloads reach dispatchMessage from ACCSService and fan out to the
 * registered listeners. Messages for the host app travel as Intents handed to the SDK's
 * IAppMessager. All state is static, and every later call uses the context and appKey stored by
 * the constructor.
 */
package com.milavan.sdk.user.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import anet.channel.AwcnConfig;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.log.UploadLogActionListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.weex.devtools.common.ProcessUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ACCSPushManager {
    public static final String TAG = "ACCSPushManager";
    /**
     * Set by initAppkey; it is also the ACCS client tag and the AccsChannel tag, which is how both
     * find the same client.
     */
    public static String appKey;
    public static String doradoGroup;
    public static SDKEnv stage;
    /**
     * The SDK's channel, read again when the app is bound (initACCS) and when a user logs in.
     */
    public static String channel = CourierSDK.instance().getChannel();

    public static final String ACTION_BROAD_PUSH = "milavan.action.broadcast.push";
    public static final String ACTION_BROAD_CLEAR_USER = "milavan.action.broadcast.userinfo.clear";
    public static final String KEY_MSG = "push_msg";
    public static final String KEY_MSG_KICK = "push_msg_kick";

    public static final String ACCS_KEY = "23419351";
    public static final String ACCS_KEY_DEBUG = "60030421";
    public static final String DORADO_GROUP_ONLINE = "cpsdk_android_v1";
    public static final String DORADO_GROUP_DIALY = "cpsdk_android_60030421_v1";
    public static final String DORADO_GROUP_PRERELEASE = "cpsdk_android_v1";
    public static final String ACCS_SERVICE_KEY_YIMA = "yima";
    public static final String ACCS_SERVICE_KEY_DORADO = "dorado";

    /**
     * Created only by initialize, and only while still null.
     */
    public static ACCSPushManager instance;

    /**
     * getLogoutMsg builds text only for types 1 and 2; type 0 yields null.
     */
    public static final int LOGOUT_KICK_BY_PHONE_BIND = 0;// 用户修改手机绑定
    public static final int LOGOUT_BY_USER_SURE = 1;// 用户注销登录
    public static final int LOGOUT_KICK_BY_OTHER = 2;// 已在其他设备登录

    /**
     * Vector makes single add, remove and clear calls synchronized. dispatchMessage iterates
     * over a snapshot copy and holds no lock.
     */
    public static final Vector<IACCSListener> accsListeners = new Vector<IACCSListener>();
    /**
     * Maps ACCS service ids to service class names; ACCS reads it through iAppReceiver.
     */
    public static HashMap<String, String> serviceMap = new HashMap<String, String>();
    public static Context context;
    /**
     * Stays null if initACCS fails before the lookup; login and logout skip ACCS user binding
     * while it is null.
     */
    public static ACCSClient mAccsClient;

    static {
        serviceMap.put(ACCS_SERVICE_KEY_YIMA, ACCSService.class.getName());
        serviceMap.put(ACCS_SERVICE_KEY_DORADO, DoradoAccsService.class.getName());
    }

    /**
     * Given to bindApp; apart from the service lookups, its callbacks only log.
     */
    public static final IAppReceiver iAppReceiver = new IAppReceiver() {
        @Override
        public Map<String, String> getAllServices() {
            return serviceMap;
        }

        @Override
        public String getService(String s) {
            String serviceName = serviceMap.get(s);
            Log.i(TAG, "ACCS ------> [服务]getService serviceId : " + s + " ,name: " + serviceName);
            // An unknown service id returns an empty string, not null.
            if (!TextUtils.isEmpty(serviceName)) {
                return serviceName;
            }
            return "";
        }

        @Override
        public void onBindApp(int status) {
            Log.i(TAG, "ACCS ------> [初始化]onBindApp status: " + status + " ,appKey: " + appKey);
        }

        @Override
        public void onBindUser(String s, int status) {
            Log.i(TAG, "ACCS ------> [登录]onBindUser status: " + status +"  ,uid: " + s + " ,appKey: " + appKey + " ,channel: " + channel);
        }

        @Override
        public void onData(String s, String s1, byte[] bytes) {
            Log.i(TAG, "ACCS ------> [消息]onData  s: " + s + " ,s1: " + s1 + " ,bytes: " + new String(bytes));
        }

        @Override
        public void onSendData(String s, int status) {
            Log.i(TAG, "ACCS ------> [发数据]onSendData status: " + status + "  ,des: " + s);
        }

        @Override
        public void onUnbindApp(int status) {
            Log.i(TAG, "ACCS ------> [注销] onUnbindApp  status: " + status);
        }

        @Override
        public void onUnbindUser(int status) {
            Log.i(TAG, "ACCS ------> [登出]onUnbindUser  status: " + status);
        }
    };

    public static void clearListener() {
        accsListeners.clear();
    }

    /**
     * Does nothing when no IAppMessager is registered; the same holds for the other send-to-app
     * methods.
     */
    public static void clearUserSendToApp() {
        IAppMessager messager = CourierSDK.instance().getAppMessager();
        if (messager != null) {
            Intent intent = new Intent(ACTION_BROAD_CLEAR_USER);
            messager.onReceive(context, intent);
        }
    }

    /**
     * A listener that throws ends the loop through the catch, so listeners after it miss that
     * message.
     */
    public static void dispatchMessage(byte[] data, String userId) {
        try {
            String cntData = new String(data, "UTF-8");
            String printCntData = cntData;
            if (printCntData.length() > 300) {
                // A 1000-character payload logs only characters 0 to 299, while listeners still
                // get all 1000.
                printCntData = cntData.substring(0, 300);
            }
            Log.i(TAG, "ACCS ---------> onData:" + printCntData);
            // Because this is a snapshot, a listener removed during dispatch still receives the
            // current message.
            for (IACCSListener l: accsListeners.toArray(new IACCSListener[0])) {
                l.onData(cntData, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For example, type 2 gives a JSON object with alertMsg, messageType 10000 and logoutType 2;
     * any type other than 1 or 2 returns null.
     */
    public static String getLogoutMsg(int type) {
        String retData = null;
        if (type == LOGOUT_KICK_BY_OTHER) {
            retData = "{\"alertMsg\":\"已在其他设备登录\",\"messageType\":\"10000\",\"logoutType\":" + type + "}";
        } else if (type == LOGOUT_BY_USER_SURE) {
            retData = "{\"alertMsg\":\"用户注销登录\",\"messageType\":\"10000\",\"logoutType\":" + type + "}";
        }
        return retData;
    }

    /**
     * Sets library logging from the debug flag, then picks the environment code, public key index
     * and hosts. DAILY gives env 2, pubKey 0 and test hosts; PRE_ONLINE gives env 1, pubKey 11 and
     * the default hosts; every other value, ONLINE included, gives env 0, pubKey 11 and production
     * hosts.
     */
    public static void initACCS() {

        boolean isDebug = CourierSDK.instance().isDebug();
        ALog.setPrintLog(isDebug);
        anet.channel.util.ALog.setPrintLog(isDebug);
        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);

        // These defaults remain only for the cases that don't override them.
        int env = 2;
        int pubKey = 11;
        String acserver = "acs.wapa.taobao.com";
        String channelserver = "acs.wapa.taobao.com";
        switch (CourierSDK.instance().getSdkEnv()){
            case DAILY:
                acserver = "acs.waptest.taobao.com";
                channelserver = "acs.waptest.taobao.com";
                pubKey = 0;
                break;
            case PRE_ONLINE:
                env = 1;
                break;
            default:
                acserver = "cainiaoacs.m.taobao.com";
                channelserver = "cainiaojmacs.m.taobao.com";
                env = 0;
                break;
        }

        // On AccsException the stack trace is printed and the rest of the set-up is skipped, so a
        // failure before the lookup leaves mAccsClient null.
        try {
            ACCSClient.setEnvironment(context, env);
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);

            String autoCode = null;
            // When is2RD is true, the auto code passed to the builder is null.
            if (!CourierSDK.instance().is2RD()) {
                autoCode = "0d18";
            }
            AccsClientConfig config = new AccsClientConfig.Builder().
                setAppKey(appKey)
                .setAutoCode(autoCode)
                .setConfigEnv(env)
                .setInappPubKey(pubKey)
                .setChannelPubKey(pubKey)
                .setInappHost(acserver)
                .setChannelHost(channelserver)
                .setAutoUnit(false)
                .setTag(appKey)
                .build();

            ACCSClient.init(context, config);
            // The tag is appKey, so this lookup returns the client just created.
            mAccsClient = ACCSClient.getAccsClient(config.getTag());
            channel = CourierSDK.instance().getChannel();
            // Channel is read again here so bindApp sends the SDK's current channel.
            mAccsClient.bindApp(channel, iAppReceiver);

            if (isDebug) {
                android.util.Log.e(TAG, "initACCS: " + " pid " + android.os.Process.myPid());
                android.util.Log.e(TAG, "initACCS: " + " pid " + ProcessUtil.getProcessName());
            }

        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化appKey
     */
    public static void initAppkey() {
        // DAILY takes the debug key and daily group; PRE_ONLINE and ONLINE take the release key;
        // any other value falls back to the ONLINE settings. This must run before initCDSS and
        // initACCS, which both read these fields.
        switch (CourierSDK.instance().getSdkEnv()){
            case DAILY:
                appKey = ACCS_KEY_DEBUG;
                stage = SDKEnv.DAILY;
                doradoGroup = DORADO_GROUP_DIALY;
                break;
            case PRE_ONLINE:
                appKey = ACCS_KEY;
                stage = SDKEnv.PRE_ONLINE;
                doradoGroup = DORADO_GROUP_PRERELEASE;
                break;
            case ONLINE:
                appKey = ACCS_KEY;
                stage = SDKEnv.ONLINE;
                doradoGroup = DORADO_GROUP_ONLINE;
                break;
            default:
                appKey = ACCS_KEY;
                stage = SDKEnv.ONLINE;
                doradoGroup = DORADO_GROUP_ONLINE;
                break;
        }
    }

    public ACCSPushManager() {
    }

    /**
     * This assignment writes the static context used by every static method. initAppkey comes
     * first because the steps after it read appKey and doradoGroup.
     */
    public ACCSPushManager(Context context) {
        this.context = context;
        initAppkey();
        initCDSS(context);
        initACCS();
        initOctans();
    }

    public static void initialize(Context context){
        // There is no locking, and later calls with a different context are ignored.
        if (instance == null)
            instance = new ACCSPushManager(context);
    }

    public static void kickUserSendToApp(KickedMsg msg) {
        IAppMessager messager = CourierSDK.instance().getAppMessager();
        if (messager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            // Kick messages travel under KEY_MSG_KICK, while logout text uses KEY_MSG, on the same
            // action.
            intent.putExtra(KEY_MSG_KICK, msg);

            messager.onReceive(context, intent);
        }
    }

    public static void logout() {
        // Once the list is cleared, later dispatchMessage calls reach no listener until the next
        // login.
        clearListener();
        if (mAccsClient != null) {
            mAccsClient.unbindUser();
        }

        CDSSContext.unbindUser();

        Locus.endTrack(context);
        Log.i(TAG, "ACCS ---------> logout unbind user");
    }

    /**
     * 用户登录
     *
     */
    public static void login(final Session session, final User user) {
        // Clearing first means repeated logins don't stack duplicates; each login leaves exactly
        // these three new listeners.
        clearListener();
        channel = CourierSDK.instance().getChannel();
        ACCSPushManager.registerListener(new ACCSListener(context));
        ACCSPushManager.registerListener(new UploadLogActionListener(context));
        ACCSPushManager.registerListener(new Station20PushListener(context));
        if (mAccsClient != null) {
            mAccsClient.bindUser(user.getUserId());
        }

        CDSSContext.bindUser(user.getUserId());
        // The refresh listener only logs and reports an interval of 2000 from refreshTime.
        CDSS.addUpdateRefreshListener("delivery_msg_template", new DataUpdateRefreshListener() {

            @Override
            public void onRefresh() {
                android.util.Log.i("ACCSPushManager", "dorado refresh event.");
            }

            @Override
            public int refreshTime() {
                return 2 * 1000;
            }

           
        });
        CDSS.initTopics(new String[] { "delivery_msg_template"});

        User defaultUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        // The extra param is set only when the default session user has a non-empty id, and before
        // tracking starts so it applies to that track.
        if (defaultUser != null && !TextUtils.isEmpty(defaultUser.getUserId())) {
            ExtendParams extendParams = new ExtendParams();
            extendParams.addParams("multiDeviceIds", defaultUser.getUserId());
            Locus.setExtendParams(extendParams);
        }
        Locus.startTrack(context);

        IMInitialization.initImageLoader(context);
        IMInitialization.login(context,user.getUserId());

        // Without a client, IM login has already run but ACCS gets no login info.
        if (mAccsClient == null) {
            return;
        }
        // Each callback reads user and session when ACCS calls it, so ACCS sees their values at
        // that moment; the SSO token and ecode are always null.
        mAccsClient.setLoginInfo(new ILoginInfo() {

            @Override
            public String getUserId() {
                Log.i(TAG, "accs login getUserId: " + user.getUserId());
                return user.getUserId();
            }

            @Override
            public String getHeadPicLink() {
                return user.getAvatarUrl();
            }

            @Override
            public String getSsoToken() {
                return null;
            }

            @Override
            public String getNick() {
                return user.getName();
            }

            @Override
            public boolean getCommentUsed() {
                return false;
            }

            @Override
            public String getSid() {
                String sid = session.getSession();
                Log.i(TAG, "accs login getSid");
                return sid;
            }

            @Override
            public String getEcode() {
                return null;
            }
        });
    }

    public static void logoutAndSendToApp(int msgType) {
        // Only builds and sends the message; logout() is not called here.
        String msg = getLogoutMsg(msgType);
        logoutAndSendToApp(msg);
    }

    public static void logoutAndSendToApp(String msg) {
        IAppMessager messager = CourierSDK.instance().getAppMessager();
        if (messager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG, msg);
            messager.onReceive(context, intent);
        }
    }

    public static void registerListener(IACCSListener l) {

        // Vector accepts duplicates, so a listener registered twice gets each message twice.
        accsListeners.add(l);
    }
    public static void unregisterListener(IACCSListener l) {

        // Removes only the first matching entry.
        accsListeners.remove(l);
    }

    /**
     * Registers with DoradoBuilder an AccsChannel for sending through the client tagged appKey and
     * a DoradoAccsService for receiving, then starts CDSS with the group chosen by initAppkey and
     * sets its device id and key-value params.
     */
    private void initCDSS(Context context) {
        CourierSDK.instance().isDebug();
        AppLifecycle.enterForeground();
        //创建用于传输数据的隧道，通过ACCS下发订阅的数据，初始化的时候传入CDSS
        DoradoBuilder.getInstance().setKeepAliveChannel(new AccsChannel(appKey))
            //创建keepAlive处理者，通过ACCS下发的数据，通过这个receiver交给CDSS处理
            .setKeepAliveChannelReceiver(new DoradoAccsService());

        /**
         * init 初始化，传入分组信息
         */
        CDSSContext.init(context, this.doradoGroup);
        CDSSContext.utdid = Environment.deviceID(context);
        initCDSSParams();
    }
    private void initCDSSParams() {

        // CDSS reports the SDK version as the app version, and the SDK channel as ttid.
        CDSSContext.setAppVersion(CourierSDK.instance().getSdkVersion());
        CDSSContext.putKV("model", PhoneUtils.getModel());
        CDSSContext.putKV("brand", PhoneUtils.getBrand());
        CDSSContext.putKV("ttid", CourierSDK.instance().getChannel());

    }


    /**
     * 初始化轨迹上报
     */
    private void initOctans() {
        if (CourierSDK.instance().isDebug()) {
            Locus.openLog(context);

        }
        LocusParams locusParams = new LocusParams();
        locusParams.setTransferType("private_cdss");
        locusParams.setOpenNotificationKeepAlive(true);
        UserInfo cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        // This is false only in a non-courier app whose cp user exists with code "Z_DWD";
        // otherwise it is true.
        locusParams.setDisplayReportMessage(CourierSDK.instance().isCourierAPP() || cpUserInfo == null
                || !"Z_DWD".equals(cpUserInfo.getCpCode()));
        locusParams.setOpenLocation(true);
        locusParams.setTrackInterval(10);
        locusParams.setReportinterval(60);
        locusParams.setMaxCacheLocationAmount(500L);
        // The cast requires the application context to be an Application.
        Locus.init((Application) context.getApplicationContext(), "trail_orderdispatch_up", locusParams);
    }


}

/*
 * Starts a delivery-courier SDK inside an Android app and routes the host app into the SDK's
 * screens. One shared CourierSDK, reached through instance(), sets up logging, crash and usage
 * tracking, Weex, Nebula, WindVane, request signing, login, push, printers and IM. Each public
 * init variant first sets its mode flags and channel and then runs initSDKInternal. That method's
 * fixed order matters, because later steps read the context, app key, data keeper and HTTP engine
 * that earlier steps create. After a login, handleLoginSuccess syncs server time, applies the
 * user's channel, checks for updates and fetches security rules; logout tears down the time
 * listener, message center and open screens. Navigation goes through checkAndNavigate. For
 * enterprise users it runs a chain of account checks and remembers the target so the route can be
 * resumed.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.util.PhoneInfo;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.g.b.a.b_2;
import b.g.b.a.c_2;
import b.g.b.b.a_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.volley.RequestQueue;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.login.LoginManager;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.data.Session;
import com.milavan.login.support.ISecurityStorage;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.checker.PermissionChecker;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.base.Preconditions;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.common.security.AppKeySupplier;
import com.milavan.sdk.common.security.BlackBoxSignature;
import com.milavan.sdk.common.security.CPAppKeySupplier;
import com.milavan.sdk.common.security.Signature;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.NetUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.webview.PushUrlRequest;
import com.milavan.sdk.common.webview.WVRequest;
import com.milavan.sdk.common.webview.plugin.H5EventPlugin;
import com.milavan.one.hybrid.h5.plugin.H5JsApiPlugin;
import com.milavan.sdk.common.weex.base.PerfTimes;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.extend.module.CNCDispatcher;
import com.milavan.sdk.compat.IBlackBoxes;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.im.template.BatchSendModel;
import com.milavan.sdk.im.template.phone.DecryptMobileDto;
import com.milavan.sdk.im.template.phone.PhoneDecryptRequest;
import com.milavan.sdk.im.template.phone.PhoneDecryptResponse;
import com.milavan.sdk.router.RouterPresenter;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ConfigManager;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.OrderChangeListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.account.BaseAccountService;
import com.milavan.sdk.user.api.CheckVersionParam;
import com.milavan.sdk.user.api.PreventParam;
import com.milavan.sdk.user.api.SecurityRuleResponse;
import com.milavan.sdk.user.api.VersionDataEntity;
import com.milavan.sdk.user.api.VersionDataResponse;
import com.milavan.sdk.user.api.time.YimaTimeGetRequest;
import com.milavan.sdk.user.api.time.YimaTimeGetResponse;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.wireless.cipher.loader.CipherBox;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.UnreadCountChangeListener;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.hprt.HprtFactory;
import com.jiqiang.JqPrinterFactory;
import com.litesuits.http.request.param.HttpMethods;
import com.qirui.QRPrinterFactory;
import com.taobao.mtop.MtopWVPluginRegister;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.core.sign.UTSecurityThridRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.zicox.ZicoxPrinterFactory;

import flow.core.Chain2;
import flow.func.EndConsumer;
import flow.func.ProcessFunction;
import flow.func.TransformFunction;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * State lives in instance fields reached through the static instance(), so code that builds its
 * own CourierSDK with new would hold separate, uninitialised state.
 */
public class CourierSDK extends CNCourierSDK {
    public static final String TAG = "CourierSDK";
    public static final String CLEAN_KURAMA_PATCH = "-100";

    /**
     * Created once in initSDKBaseComponent; toast() calls it without a null check, so toasts need
     * initialisation to have run.
     */
    public c_2 toastor;

    /**
     * In-memory fallback that getConfigData returns only when the preference copy is missing or
     * cannot be parsed.
     */
    public ConfigData configData;

    /**
     * The login SDK's secure storage in initLoginSDK delegates every read and write here, so it
     * must be set through setBlackBoxes before the login manager stores or loads a value.
     */
    public IBlackBoxes blackBoxes;

    public IBlackBoxes getBlackBoxes() {
        return blackBoxes;
    }

    /**
     * Returns this so the setter can be chained with other configuration calls before init.
     */
    public CourierSDK setBlackBoxes(IBlackBoxes blackBoxes) {
        this.blackBoxes = blackBoxes;
        return this;
    }

    /**
     * Finishes each tracked activity and then empties the list. It is synchronized on the same
     * monitor as activityPush and activityPop, so those calls cannot modify the list from another
     * thread during the loop.
     */
    public synchronized void finishActivityAll() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public synchronized void clearActivityList() {
        activityList.clear();
    }

    /**
     * lastNavigateUrlKey holds the route that checkAndNavigate last attempted for an enterprise
     * user, so checkAndNavigateContinue can retry it after a binding step; baoGuoXiaInit sets both
     * keys to the caller's starting route.
     */
    public String homeUrlKey = "taking_home", lastNavigateUrlKey = "taking_home";
    /**
     * Kept current by the Nebula onResume and onDestroy pointcut advice registered in initNebula,
     * not by activityPush.
     */
    public Activity currentTopActivity;

    /**
     * Defaults to ONLINE; changeEnv replaces it, and initSDKWithEnv restores a value saved in
     * dataKeeper, which then wins over the default.
     */
    public SDKEnv sdkEnv = SDKEnv.ONLINE;

    /**
     * Null until initSDKInternal reads it from the supplier; getAppKey logs an error while it is
     * still null.
     */
    public String appKey;

    /**
     * Replaced by setChannel during init and again by the user's cp code after each successful
     * login when checkSDKUpdate is on.
     */
    public String channel = "DEFAULT_CHANNEL";

    public OrderChangeListener orderChangeListener;

    public static final String FILE_USER_INFO = "file_user_info";
    public static final String KEY_USER_NICK = "key_user_nick";

    /**
     * Filled asynchronously by requestSecurityRule, so it stays null until the first response
     * after login arrives.
     */
    public String securityRule;

    /**
     * Set to true by baoGuoXiaInit and to false by the other init variants; initUsertrack reads it
     * to choose the reported version and the UT app key.
     */
    public boolean isCourierAPP = false;

    /**
     * initSDKInternal creates a BlackBoxSignature only when this is still null, so a signature
     * assigned before init is kept.
     */
    public Signature signature;

    /**
     * The TreeMap keeps parameter keys in sorted order, so the signer sees them in a stable order;
     * the ITopSign that initSDKWithEnv installs on httpEngine calls this, and it needs signature
     * to be set.
     */
    public String getSignByParams(TreeMap<String, String> params) {
        return signature.sign(params);
    }

    public AppKeySupplier appKeySupplier;

    public AppKeySupplier getAppKeySupplier() {
        return appKeySupplier;
    }

    static {
        // Loaded when the class is first initialised, so the native checkEnvironment is bound
        // before any instance can call it; a load failure surfaces at class initialisation.
        System.loadLibrary("milavan-security");
    }

    /**
     * Native check whose string result requestSecurityRule hashes and forwards to the server; its
     * content is not interpreted in Java.
     */
    private native String checkEnvironment(Context context);


    public boolean isDebangAPP() {
        return isDebangAPP;
    }

    /**
     * Set by baoGuoXiaInit; stays false for every other init path.
     */
    public boolean isDebangAPP = false;

    public a_2 getDataKeeper() {
        return dataKeeper;
    }

    public HttpEngine httpEngine;
    /**
     * Both are created once by initSDKBaseComponent; dataKeeper is where changeEnv persists the
     * chosen environment under "sdk_env".
     */
    public b.g.d.a_2 liteOrm;
    public a_2 dataKeeper;

    /**
     * Non-null means the receiver is registered with the application context; initTimeListener
     * uses that as its guard, and logout unregisters it and sets it back to null.
     */
    public BroadcastReceiver m_timeChangedReceiver = null;

    public boolean isDebug() {
        return debug;
    }

    /**
     * Read during init for AppMonitor sampling, Weex, the HTTP engine, the login SDK and UT
     * logging, so it must be set before initSDKInternal runs; baoGuoXiaInit sets it first for that
     * reason.
     */
    public boolean debug = false;

    /**
     * Reported as the UT version for non-courier hosts, given to RouterPresenter, and returned by
     * getAppVersion when the package version cannot be read.
     */
    public String sdkVersion = "6.1.0";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public HttpEngine getHttpEngine() {
        return httpEngine;
    }

    public b.g.c.a_2 getSdkExecutor() {
        return sdkExecutor;
    }

    /**
     * Created once in initSDKBaseComponent and null before that.
     */
    public b.g.c.a_2 sdkExecutor;

    /**
     * Created lazily in initSDKBaseComponent; most methods here dereference it without a null
     * check, so they need init to have run, while logout checks for null.
     */
    public AccountService accountService;

    public IAppMessager mAppMessager;
    public IAppMessager getAppMessager() {
        return mAppMessager;
    }

    public RouterPresenter routerPresenter;

    public RouterPresenter getRouterPresenter() {
        return routerPresenter;
    }

    public AccountService accountService() {
        return accountService;
    }

    /**
     * Reports login state rather than whether initialisation completed, and it needs
     * accountService to exist.
     */
    public boolean hasInitFinished() {
        return accountService().isLogin();
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards; the
     * static field is public, so code can also read it directly.
     */
    public static CourierSDK instance() {
        if (instance == null) {
            instance = new CourierSDK();
        }
        return instance;
    }

    public boolean isCourierAPP() {
        return isCourierAPP;
    }

    public String getSecurityRule() {
        return securityRule;
    }

    public SDKType sdkType = SDKType.All;

    public SDKType getSdkType() {
        return sdkType;
    }

    /**
     * baoGuoXiaInit turns this off; handleLoginSuccess reads it to decide whether to sync server
     * time, take the cp code as channel and check for updates.
     */
    public boolean checkSDKUpdate = true;
    /**
     * Preference key that holds the MD5 of the last environment result requestSecurityRule sent,
     * so an unchanged result is not sent again.
     */
    public static final String APP_LIST_KEY = "appListKey";
    /**
     * After init this is the application context, never the caller's activity; Weex, Nebula and UT
     * cast it to Application.
     */
    public Context context;

    /**
     * Open SDK activities in push order; mutated only through the synchronized methods so logout's
     * finishActivityAll sees a consistent list.
     */
    public ArrayList<Activity> activityList = new ArrayList<>();

    public synchronized void activityPush(Activity activity) {
        activityList.add(activity);
    }

    public synchronized void activityPop(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * getApplicationContext returns this.context, so this must run after initSDKInternal assigns
     * it; logcat output from CNLog is switched off.
     */
    private void initCNLog() {
        CNLog.init(getApplicationContext(), TAG);
        CNLog.logcatPrinter.setEnable(false);
    }

    private void initCNVoice() {
        NlsClient.configure(getApplicationContext());
    }

    public OrderContactContract getOrderContactContract() {
        return orderContactContract;
    }

    @Override
    public void initOrderContact(OrderContactContract orderContactContract) {
        this.orderContactContract = orderContactContract;
    }

    public OrderContactContract orderContactContract;

    public SDKEnv getSdkEnv() {
        Log.i(TAG, "SDK ---------> sdkEnv:" + sdkEnv);
        return sdkEnv;
    }

    public boolean isSimpleMode = false;

    @Override
    public void setSimple() {
        isSimpleMode = true;
    }

    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    /**
     * Runs the whole start-up sequence and always returns true, since checkResult is never
     * changed. The context passed in may be any context, but only its application context is kept.
     */
    public boolean initSDKInternal(Context context, SDKEnv env, @NonNull AppKeySupplier appKeySupplier) {
        Preconditions.checkNotNull(appKeySupplier);
        // Has to come first, because initCNLog, Weex, Nebula and the simple-mode setup all read
        // this.context.
        this.context = context.getApplicationContext();
        initCNLog();

        // On the first init dataKeeper is still null, so the environment is only held in memory
        // here; the init variants pass null, which leaves sdkEnv untouched.
        changeEnv(env);
        CompatFacade.init2or3RDSDK(context, sdkEnv);
        // The key is read before the signature is built, because BlackBoxSignature takes it; the
        // supplier is asked once per init call.
        appKey = appKeySupplier.get();
        if (signature == null) {
            signature = new BlackBoxSignature(context, appKey);
        }
        // Only a debug host, as set by baoGuoXiaInit, changes AppMonitor sampling here.
        if (debug) {
            AppMonitor.setSampling(10000);
        }

        boolean checkResult = true;
        // Crash reporting and UT tracking are gated by static CNCourierSDK flags read at this
        // moment, so changing those flags after init has no effect on this run.
        if (CNCourierSDK.IS_CRASH_INIT) {
            CrashReporter.initCrashReporter();
            CNLog.i(TAG, "CrashReporter.initCrashReporter");
        }

        if (CNCourierSDK.IS_UT_INIT) {
            initUsertrack();
        }

        initCNVoice();

        //Weex initialize
        com.milavan.one.hybrid.WeexSDKManager.getInstance().initialize((Application) this.context, isDebug(), TAG, null,
                new com.milavan.sdk.common.weex.base.UploadImageAdapter(), null, new com.milavan.sdk.common.weex.base.LoginAdapter());
        // the SDK's own Weex data providers and native actions
        com.milavan.sdk.common.weex.base.WXDataManager.init(context);
        com.milavan.sdk.common.weex.action.WXActionManager.init(context);

        // Nebula is set up before the base components so H5 plugins and the user-agent provider
        // exist before any page can open.
        initNebula();

        // Must precede initSDKWithEnv, which reads dataKeeper, and initLoginSDK, which needs
        // accountService and httpEngine to exist.
        initSDKBaseComponent(context, appKey);

        // A previously saved environment replaces the one chosen above, and the HTTP base URL is
        // taken from CNApis after that.
        initSDKWithEnv(context);

        // The router loads its cached routes now, so later checkAndNavigate calls can resolve
        // keys.
        routerPresenter = new RouterPresenter(context, getSdkVersion());
        routerPresenter.initAndLoadCache();

        // Runs after initSDKWithEnv because it hands httpEngine, with its signer, to LoginManager.
        initLoginSDK();

        Toasts.register(context, 17);

        // setSimple must be called before init for simple mode to skip push, the config center,
        // the contact entry, printers, WindVane and IM.
        if (!isSimpleMode()) {
            ACCSPushManager.initialize(context);

            ConfigManager.initConfigCenter();

            // The support contact is written only on devices below API 23 (Android M).
            if (Environment.getDeviceSDK() < Build.VERSION_CODES.M) {
                PhoneCallUtils.addContact(this.context, this.context.getString(R.string.cn_milavan_phone_name),
                        this.context.getString(R.string.cn_milavan_phone_number));
            }

            initBluetoothPrinter();

            initWindvane();
            //IMServiceEngine初始化
            IMInitialization.initIMEngine(context, sdkEnv);
        }

        // Always true, since checkResult is never reassigned.
        return checkResult;
    }

    /**
     * Maps each printer model name to the factory that drives it; the third argument is passed
     * through per model as given, and models sharing a factory class use the same value.
     */
    private void initBluetoothPrinter() {
        BluetoothPrinterManager.getInstance().registerPrinter("QR-386", new QRPrinterFactory(context, "QR-386"), 3);
        BluetoothPrinterManager.getInstance().registerPrinter("QR380", new QRPrinterFactory(context, "QR380"), 3);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A300", new HprtFactory(), 2);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A330", new HprtFactory(), 2);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A318", new HprtFactory(), 2);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A320", new HprtFactory(), 2);
        BluetoothPrinterManager.getInstance().registerPrinter("HM-A360", new HprtFactory(), 2);
        BluetoothPrinterManager.getInstance().registerPrinter("JLP352", new JqPrinterFactory(), 1);
        BluetoothPrinterManager.getInstance().registerPrinter("WYH888", new JqPrinterFactory(), 1);
        BluetoothPrinterManager.getInstance().registerPrinter("ZTO588", new ZicoxPrinterFactory(), 4);
        BluetoothPrinterManager.getInstance().registerPrinter("XT423", new ZicoxPrinterFactory(), 4);
    }

    /**
     * WindVane is put in ONLINE mode whatever sdkEnv is. ttid and appTag both come from the
     * channel, so setChannel should already have run; the init variants other than demoInit call
     * it first.
     */
    public void initWindvane() {
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        WVAppParams params = new WVAppParams();
        params.imei = PhoneInfo.getImei(context);
        params.imsi = PhoneInfo.getImsi(context);
        params.appKey = getAppKey();
        params.ttid = getChannel();
        params.appTag = getChannel();
        params.appVersion = getAppVersion();
        WindVaneSDK.init(context, params);
        WVJsBridge.getInstance().init();
        WVAPI.setup();
        // Registers these bridge names so JS calls to "WVRequest" and "cncNavigation" reach the
        // SDK's plugin classes.
        WVPluginManager.registerPlugin("WVRequest", WVRequest.class, true);
        WVPluginManager.registerPlugin("cncNavigation", PushUrlRequest.class, true);
        MtopWVPluginRegister.register();
    }

    private void initSDKWithEnv(Context context) {
        // A saved environment overrides whatever changeEnv set in memory earlier in this init.
        SDKEnv sdkEnv = (SDKEnv) dataKeeper.get("sdk_env");
        if (sdkEnv != null) {
            this.sdkEnv = sdkEnv;
        }
        // The first init builds the engine with POST as default, the debug flag, the current
        // environment's base URL and a signer. Later inits keep that engine and only refresh the
        // app key and the base URL.
        if (httpEngine == null) {
            httpEngine = new HttpEngine(context, getAppKey());
            httpEngine.httpConfig()
                    .setDefaultHttpMethod(HttpMethods.Post)
                    .setDebugged(debug)
                    .setBaseUrl(CNApis.getApiUrl());
            // Each request signature is delegated to getSignByParams, so the engine uses whichever
            // Signature is current at call time.
            httpEngine.setTopSign(new ITopSign() {
                @Override
                public String sign(TreeMap<String, String> parameters) {
                    return getSignByParams(parameters);
                }
            });
        } else {
            httpEngine.setAppKey(getAppKey())
                    .httpConfig()
                    .setBaseUrl(CNApis.getApiUrl());
        }
        // Called on every init with the same engine, so TOP calls always go through it.
        com.milavan.sdk.top.TopManager.init(httpEngine);
    }

    /**
     * Each component is built only when still null, so repeated init calls reuse what exists
     * instead of opening the database or caches twice.
     */
    private void initSDKBaseComponent(Context context, String appKey) {
        if (sdkExecutor == null) {
            sdkExecutor = new b.g.c.a_2(5, 100);
        }
        if (liteOrm == null) {
            liteOrm = b.g.d.a_2.a(context, "courier_data.db");
            liteOrm.a(debug);
        }
        if (dataKeeper == null) {
            dataKeeper = new a_2(context, "courier_data_keeper");
        }
        if (toastor == null) {
            toastor = new c_2(context);
        }

        if (accountService == null) {
            accountService = new BaseAccountService(context);
            // Logged once, when the account service is first created, with the process ids and the
            // singleton's identity.
            Log.i(TAG, "---------------- Process  pid: " + android.os.Process.myPid() + "  uid: " + android.os.Process.myUid() + "  tid: " + android.os.Process.myTid() + "  CourierSDK.instance: " + instance());
        }
        // If some other code already created the request queue, the image cache is not initialised
        // here either.
        if (RequestManager.getRequestQueueNoThrowable() == null) {
            RequestManager.init(context);
            // Memory cache size comes from getMemCacheSize; the disk cache uses the static 50 MB
            // size, PNG format and quality 100.
            ImageCacheManager.getInstance().init(this.context, this.context.getPackageCodePath(), getMemCacheSize(), DISK_IMAGECACHE_SIZE,
                    DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);
            Log.i(TAG, "RequestManager queue: " + RequestManager.getRequestQueue());
            Log.i(TAG, "ImageCacheManager instance: " + ImageCacheManager.getInstance());
        }
    }

    private void initNebula() {
        NebulaUtil.initNebula(context);
        H5GlobalApplication.setApplication((Application) context);
        NebulaUtil.registerPlugin(new H5EventPlugin());
        NebulaUtil.registerPlugin(new H5JsApiPlugin());
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            // Extends the web user agent with a fixed tag, the package name and the app version;
            // for example, ua "X" becomes "X" plus those three parts separated by spaces.
            h5Service.getProviderManager().setProvider(H5UaProvider.class.getName(), new H5UaProvider() {
                @Override
                public String getUa(String ua) {
                    return ua + " BaoGuoXia Android " + context.getPackageName() + " " + getAppVersion();
                }
            });
        }

        // After any BaseFragmentActivity finishes onResume, that activity becomes
        // currentTopActivity.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()", new Advice() {
            @Override
            public void onExecutionAfter(String pointCutName, Object object, Object[] args) {
                setCurrentTopActivity((Activity) object);
            }

            @Override
            public void onCallAfter(String pointCutName, Object object, Object[] args) {

            }

            @Override
            public void onCallBefore(String pointCutName, Object object, Object[] args) {

            }

            @Override
            public Pair<Boolean, Object> onCallAround(String pointCutName, Object object, Object[] args) {
                return null;
            }

            @Override
            public void onExecutionBefore(String pointCutName, Object object, Object[] args) {

            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String pointCutName, Object object, Object[] args) {
                return null;
            }
        });

        // Clears currentTopActivity only when the destroyed activity is the current top, so
        // destroying an older activity in the background does not wipe a newer one that resumed
        // after it.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()", new Advice() {
            @Override
            public void onExecutionAfter(String pointCutName, Object object, Object[] args) {
                if (object == currentTopActivity) {
                    setCurrentTopActivity(null);
                }
            }

            @Override
            public void onCallAfter(String pointCutName, Object object, Object[] args) {

            }

            @Override
            public void onCallBefore(String pointCutName, Object object, Object[] args) {

            }

            @Override
            public Pair<Boolean, Object> onCallAround(String pointCutName, Object object, Object[] args) {
                return null;
            }

            @Override
            public void onExecutionBefore(String pointCutName, Object object, Object[] args) {

            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String pointCutName, Object object, Object[] args) {
                return null;
            }
        });

    }

    /**
     * Registers the Weex "scanLogin" action, which passes its parameter to LoginManager.scanAuth,
     * and then starts the login SDK.
     */
    private void initLoginSDK() {
        WeexManager.registAction("scanLogin", new CNCDispatcher.Action() {
            @Override
            public void handle(Context context, String param) {
                LoginManager.instance().scanAuth(context, param);
            }
        });
        // The login SDK shares httpEngine and its signer; its secure storage reads and writes go
        // to blackBoxes.
        LoginManager.instance().initSDK(context, httpEngine, getAppVersion(), null, new ISecurityStorage() {
            @Override
            public String getString(Context context, String key) {
                return blackBoxes.daynamicGetString(key);
            }

            @Override
            public boolean persistString(Context context, String key, String value) {
                // A non-zero result from daynamicPutString counts as a successful write.
                return blackBoxes.daynamicPutString(key, value) != 0;
            }
        }, isDebug());
    }

    private void initUsertrack() {
        UTAnalytics.getInstance().setAppApplicationInstance((Application) context, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                // A courier host reports its own package version; an SDK host reports sdkVersion.
                return isCourierAPP ? getAppVersion() : getSdkVersion();
            }

            @Override
            public String getUTChannel() {
                return getChannel();
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }

            @Override
            public boolean isUTLogEnable() {
                return debug;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // The courier host signs UT requests with its own app key, and other hosts use
                // getSDKCommonAppkey; is2RD returns false here, so the third-party authentication
                // variant is built.
                String topkey;
                if (isCourierAPP) {
                    topkey = appKey;
                } else {
                    topkey = getSDKCommonAppkey();
                }
                if (is2RD()) {
                    return new UTSecuritySDKRequestAuthentication(topkey);
                } else {
                    return new UTSecurityThridRequestAuthentication(topkey, "YOUR_AUTH_CODE");
                }
            }
        });
    }

    /**
     * Takes one eighth of the heap limit and caps it at MEMO_IMAGECACHE_SIZE. For example, a 256
     * MB limit gives 32 MB, which is capped to 10 MB, while a 64 MB limit gives 8 MB, which is
     * kept.
     */
    private int getMemCacheSize() {
        int memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        if (memCacheSize >= MEMO_IMAGECACHE_SIZE) {
            memCacheSize = MEMO_IMAGECACHE_SIZE;
        }
        return memCacheSize;
    }

    private String getUrlByKey(Activity activity, String key) {
        Intent intent = Phoenix.navigation(activity, key).getIntent();
        String url = "";
        if (intent != null && intent.getData() != null) {
            String data = intent.getData().toString();
            if (data.startsWith("cp://weex?url=")) {
                try {
                    url = URLDecoder.decode(data.replace("cp://weex?url=", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    // the environment check result is only sent when it changed since the last request
    public void requestSecurityRule() {
        // The environment result is sent only when its MD5 differs from the one saved under
        // APP_LIST_KEY. On a first run the stored value is empty, so the full result is sent and
        // its hash saved; a later identical result matches the hash and is replaced by "".
        String checkResult = checkEnvironment(context);
        String md5 = TextUtils.isEmpty(checkResult) ? "" : MD5Util.encrypt(checkResult);
        String lastKey = preferences().getString(APP_LIST_KEY, "");
        if (!TextUtils.isEmpty(md5) && (TextUtils.isEmpty(lastKey) || !md5.equals(lastKey))) {
            preferences().edit().putString(APP_LIST_KEY, md5).apply();
        } else {
            checkResult = "";
        }

        // The request runs off the main thread, and the returned security_rule is stored in
        // securityRule.
        Chain2.startEmpty()
                .mapBackground(new PreventParam(checkResult).startAction())
                .complete(new EndConsumer<TopDataWrap<SecurityRuleResponse>>() {
                    @Override
                    public void end(TopDataWrap<SecurityRuleResponse> data) {
                        securityRule = data.data.security_rule;
                    }
                })
                .execute();
    }

    /**
     * Null is ignored; the value is persisted only once dataKeeper exists, so an env set before
     * initSDKBaseComponent lives in memory until the next changeEnv call.
     */
    public void changeEnv(SDKEnv sdkEnv) {
        if (sdkEnv != null) {
            this.sdkEnv = sdkEnv;
            if (dataKeeper != null) {
                dataKeeper.put("sdk_env", sdkEnv);
            }
        }
    }

    /**
     * extra is not consulted; the decision rests entirely on PermissionChecker.
     */
    public boolean checkCanGo(Activity activity, Map<String, String> extra) {
        return PermissionChecker.checkPermission(activity);
    }

    /**
     * Runs the checks in a fixed order. Each failing step other than the login check opens the
     * screen that fixes it, and every failure returns false so the caller does not route.
     */
    private boolean checkPassed(Activity activity) {
        //检测是否登录
        if (!accountService().isLogin()) {
            return false;
        }
        //检测是否绑定手机号
        User personUser = accountService().userInfo("type_session_person");
        User kuaiDiAcc = accountService().userInfo("type_session_default");

        // A missing user on either session passes this step; only a present user with an empty
        // phone triggers the phone-change flow.
        if ((personUser != null && TextUtils.isEmpty(personUser.getPhone()))
                || (kuaiDiAcc != null && TextUtils.isEmpty(kuaiDiAcc.getPhone()))) {
            PermissionChecker.changePhone(activity, false);
            return false;
        }
        //检查是否绑定支付宝实名信息
        if (b_2.a(accountService.userInfo().getAlipayId())) {
            Phoenix.navigation(activity, "alipay_bind").start();
            return false;
        }
        if (b_2.a(accountService.userInfo().getIdentityCard())) {
            Phoenix.navigation(activity, "alipay_bind").start();
            return false;
        }
        return true;
    }

    /**
     * Retries the route that the last enterprise checkAndNavigate call stored, or the starting
     * route if none was stored.
     */
    public void checkAndNavigateContinue(Activity activity) {
        checkAndNavigate(activity, lastNavigateUrlKey);
    }

    /**
     * Enterprise users have the target remembered and must pass checkPassed; other users are
     * routed directly once the router is ready.
     */
    public void checkAndNavigate(Activity activity, String navUrl) {
        if (accountService().isHasEnterpriseUser()) {
            lastNavigateUrlKey = navUrl;
            if (checkPassed(activity)) {
                Routers.startIfInitialised(activity, navUrl);
            }
        } else {
            Routers.startIfInitialised(activity, navUrl);
        }
        // The router start time is recorded even when the checks block navigation.
        PerfTimes.instance.routerStart = System.currentTimeMillis();
    }

    public void notifyOrderNumberChanged(int number) {
        if (orderChangeListener != null) {
            orderChangeListener.onDeliveryOrderNumberChange(number);
        }
    }

    @Override
    public void login(Activity activity, UserInfo userInfo, LoginListener listener) {
        loginOrRegister(activity, userInfo, false, listener);
    }

    @Override
    public void loginIgnoreAbNormal(Activity activity, UserInfo userInfo, LoginListener listener) {
        loginOrRegister(activity, userInfo, true, listener);
    }

    /**
     * Shared by both login entry points; ignoreAbNormal is passed to the account service
     * unchanged.
     */
    private void loginOrRegister(Activity activity, UserInfo userInfo, boolean ignoreAbNormal, LoginListener listener) {
        // When a different user logs in, the cached message template list is cleared and its
        // version reset to "0"; for example, stored user id "1" with incoming id "2" resets both,
        // while the same id keeps them.
        if (userInfo != null && accountService().userInfo() != null && !accountService().userInfo().getUserId().equals(userInfo.getUserId())) {
            preferences().edit().putString(KEY_TEMPLATE_LIST, "").putString(KEY_TEMPLATE_VERSION, "0").apply();
        }
        // Success runs handleLoginSuccess before the caller's onSuccess, so the caller already
        // sees the new channel; failures are forwarded unchanged.
        accountService.login(activity, userInfo, ignoreAbNormal, new LoginListener() {
            @Override
            public void onFailure(LoginError loginError) {
                listener.onFailure(loginError);
            }

            @Override
            public void onSuccess() {
                handleLoginSuccess();
                listener.onSuccess();
            }
        });
    }

    /**
     * Handles a session obtained outside loginOrRegister; unlike that path, a null listener is
     * allowed here.
     */
    public void onLoginSuccess(Session session, boolean ignoreAbNormal, LoginListener listener) {
        accountService.handleLoginData(session, new LoginListener() {
            @Override
            public void onFailure(LoginError loginError) {
                if (listener != null) {
                    listener.onFailure(loginError);
                }
            }

            @Override
            public void onSuccess() {
                handleLoginSuccess();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Post-login work. The update block runs only when checkSDKUpdate is on, and simple mode stops
     * before the patch, security and message-center steps.
     */
    private void handleLoginSuccess() {
        if (checkSDKUpdate) {
            syncServerTime();
            // The user's cp code becomes the channel; an empty cp code keeps the current channel
            // and skips the version check.
            String cpCode = accountService.userInfo().getCpCode();
            if (!TextUtils.isEmpty(cpCode)) {
                setChannel(cpCode);
                if (CNCourierSDK.IS_SET_UT_CHANNEL_LOGIN) {
                    setUTChannel(cpCode);
                }
                checkVersion(cpCode);
            }
        }
        if (isSimpleMode()) {
            return;
        }

        checkKuramaPatch();
        requestSecurityRule();
        SmsTemplateCacheHelper.instance().resetData();
        MessageCenterManager.init(context);

        // Set to true on every successful login.
        PreferencesUtils.setValue("is_first_nav_to_home", true);

    }

    // UTAnalytics has no public setter for the channel, so it is set through reflection
    private void setUTChannel(String channel) {
        try {
            if (!TextUtils.isEmpty(channel)) {
                Method declaredMethod = UTAnalytics.class.getDeclaredMethod("_setChannel", String.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(UTAnalytics.getInstance(), channel);
                CNLog.i(TAG, "UT channel --------> " + channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a single location fix delivered to the listener.
     */
    public void getCurrentLocation(OnLocationListener eventListener) {
        Locus.requestOnceLocation(context, eventListener);
    }

    /**
     * Returns null in simple mode without asking Locus.
     */
    public SimpleLocation getLatestLocation() {
        if (isSimpleMode()) {
            return null;
        }
        return Locus.getLastLocation(context);
    }

    /**
     * Returns local time; deviation is not applied here.
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getDeviation() {
        return deviation;
    }

    /**
     * Server time minus local time in milliseconds, updated by syncServerTime; it stays at its
     * last value when a sync fails.
     */
    public long deviation;

    public H5Service getH5Service() {
        return NebulaUtil.getH5Service();
    }

    /**
     * Fetches server time in the background and then makes sure the time-change receiver exists,
     * so clock or zone changes trigger another sync.
     */
    private void syncServerTime() {
        Chain2.startEmpty()
                .mapBackground(new YimaTimeGetRequest().startAction())
                .end(new EndConsumer<TopDataWrap<YimaTimeGetResponse>>() {
                    @Override
                    public void end(TopDataWrap<YimaTimeGetResponse> data) {
                        Date currentDate = new Date(System.currentTimeMillis());
                        if (data.isDataOk()) {
                            // For example, server millis 1000500 against local 1000000 gives a
                            // deviation of 500.
                            deviation = data.data.millis - currentDate.getTime();
                            CNLog.i(TAG, "time diff server - local :" + deviation);
                        }
                        initTimeListener();
                    }
                })
                .execute();
    }

    /**
     * Registers the receiver at most once, because a non-null field means it is already listening.
     */
    private void initTimeListener() {
        if (m_timeChangedReceiver != null) {
            // already listening for time changes
            return;
        }
        m_timeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter also delivers time ticks, but only explicit time and time-zone
                // changes cause a resync; ticks fall through.
                if (action.equals(Intent.ACTION_TIME_CHANGED)
                        || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    syncServerTime();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered on the application context, and logout unregisters it.
        context.registerReceiver(m_timeChangedReceiver, filter);
    }

    /**
     * Asks the server whether this channel's host build needs an update and shows an update dialog
     * through the router if it does.
     */
    private void checkVersion(String channel) {
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(instance().getHttpEngine().createAction(new CheckVersionParam(channel)))
                .map(new TransformFunction<TopData<VersionDataResponse>, VersionDataEntity>() {
                    @Override
                    public VersionDataEntity call(TopData<VersionDataResponse> data) {
                        // Unwraps the version payload from the TOP response before the end step.
                        return data.modelData.data;
                    }
                })
                .finish(new EndConsumer<VersionDataEntity>() {
                    @Override
                    public void end(VersionDataEntity dataEntity) {
                        // A dialog appears only when needUpdate is set; the force-update flag
                        // travels in the bundle, along with the download URL and texts.
                        if (dataEntity != null && dataEntity.needUpdate) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("extra.need.update", true);
                            bundle.putBoolean("extra.need.force.update", dataEntity.needForceUpdate);
                            DialogModel model = new DialogModel();
                            model.title = context.getString(R.string.sdk_update_tips);
                            model.msg = dataEntity.updateDescription;
                            model.PositiveButtonText = context.getString(R.string.sdk_update_sure);
                            model.NegativeButtonText = context.getString(R.string.sdk_update_cancel);
                            model.url = dataEntity.downloadUrl;
                            model.extraData = bundle;
                            model.isDownload = true;

                            Routers.showDialogIfInitialised(context, model);
                        }
                    }
                });
        // Request errors go to the shared default error listener instead of the end step.
        chain.throwError(ApiHandler.defaultErrorListener());
        chain.execute();
    }

    /**
     * Prefers the config saved under "config_data" in preferences; an empty or unparsable value
     * falls back to the in-memory field, which may be null.
     */
    public ConfigData getConfigData() {
        String data = PreferencesUtils.getString("config_data", "");
        ConfigData configData = null;
        try {
            configData = lib.json.parser.JsonParser2.parseObject(data, ConfigData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configData != null) {
            return configData;
        }
        return this.configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    /**
     * Still returns null after logging when init has not supplied a key.
     */
    public String getAppKey() {
        if (appKey == null) {
            Log.e(TAG, "AppKey 获取失败，如果您是 CP 方，请检查当前 APK 是否是 release 包，因为小件员 SDK 目前只支持在 release 包环境才能获取到 AppKey.");
        }
        return appKey;
    }

    /**
     * Reads the host package's versionName; a missing package manager or a lookup failure falls
     * back to sdkVersion.
     */
    public String getAppVersion() {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdkVersion;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * An empty or null channel becomes "UNKNOWN"; otherwise the value is kept as given.
     */
    public void setChannel(String channel) {
        // channel has default value
        if (TextUtils.isEmpty(channel)) {
            this.channel = "UNKNOWN";
        } else {
            this.channel = channel;
        }

        // The match ignores case and uses the argument, so "K_BSHT" becomes "K_BSHT_" followed by
        // the current appKey.
        if ("k_bsht".equalsIgnoreCase(channel)) {
            this.channel = this.channel + '_' + appKey;
        }
    }

    /**
     * Uses a null env, so a saved or default environment applies, and reads the app key through
     * CPAppKeySupplier.
     */
    @Override
    public void init(Context context, String channel) {
        isCourierAPP = false;
        sdkType = SDKType.All;
        setChannel(channel);
        initSDKInternal(context, null, new CPAppKeySupplier(context));
    }

    /**
     * Same as the two-argument init, but the caller's appKey is returned by a fixed supplier.
     */
    @Override
    public void init(Context context, String channel, final String appKey) {
        isCourierAPP = false;
        sdkType = SDKType.All;
        setChannel(channel);
        initSDKInternal(context, null, new AppKeySupplier() {
            @NonNull
            @Override
            public String get() {
                return appKey;
            }
        });
    }


    /**
     * Entry point for the courier host. All flags are assigned before initSDKInternal because init
     * reads debug and isCourierAPP, and checkSDKUpdate false disables the post-login time sync and
     * update check.
     */
    public void baoGuoXiaInit(Context context, String lastNavigateUrlKey, AppKeySupplier appKeySupplier, String ttid, SDKEnv sdkEnv, IAppMessager mAppMessager, boolean debug, boolean isDebangAPP) {
        this.debug = debug;
        this.sdkType = SDKType.All;
        this.checkSDKUpdate = false;
        this.isCourierAPP = true;
        this.isDebangAPP = isDebangAPP;
        this.mAppMessager = mAppMessager;
        this.lastNavigateUrlKey = lastNavigateUrlKey;
        this.homeUrlKey = lastNavigateUrlKey;
        setChannel(ttid);
        initSDKInternal(context, sdkEnv, appKeySupplier);
    }

    @Override
    public void initWithType(Context context, String channel, SDKType sdkType) {
        this.sdkType = sdkType;
        isCourierAPP = false;
        setChannel(channel);
        initSDKInternal(context, null, new CPAppKeySupplier(context));
    }

    /**
     * Leaves channel and sdkType as they already are, and calls setChannel nowhere.
     */
    public void demoInit(Context context, AppKeySupplier appKeySupplier) {
        isCourierAPP = false;
        initSDKInternal(context, null, appKeySupplier);
    }


    /**
     * Without a network connection it only shows a toast and does not route.
     */
    @Override
    public void navigateToConversationList(Activity activity) {
        if (NetUtil.isNetworkConnected(activity)) {
            checkAndNavigate(activity, "my_conversation_list");
        } else {
            Toasts.showShort(R.string.cn_im_network_error);
        }
    }

    /**
     * Opens the given route through Phoenix without the checkAndNavigate checks; an empty key or a
     * logged-out state only shows a toast.
     */
    @Override
    public void navigateToKuaidi(Activity activity, String routerKey) {
        CNLog.d("navigateToKuaidi :" + routerKey);
        String jumptoKey = routerKey;
        if (TextUtils.isEmpty(jumptoKey)) {
            CNLog.e("navigateToKuaidi :router key为空");
            toast("router key为空");
            return;
        }

        Session session = LoginManager.instance().getSession();
        if (isLogin() && null != session) {
            EmployeeLoginResponse.EnterpriseSessionWrap enterpriseSessionWrap = session.getKuaidiAccount();

            // Without a kuaidi session, error details are appended for the target page. With no
            // failed wrap this gives "?error_code=-1&error_message=" plus the encoded default
            // message; a failed wrap supplies its own non-empty code and message.
            if (null == accountService().session("type_session_kuaidi")) {
                String erro_code = "-1";
                String error_message = "登录异常，未知错误";
                if (null != enterpriseSessionWrap && !enterpriseSessionWrap.success) {
                    if (!TextUtils.isEmpty(enterpriseSessionWrap.error_code)) {
                        erro_code = enterpriseSessionWrap.error_code;
                    }
                    if (!TextUtils.isEmpty(enterpriseSessionWrap.error_message)) {
                        error_message = enterpriseSessionWrap.error_message;
                    }
                }
                jumptoKey = jumptoKey + "?error_code=" + erro_code + "&error_message=" + Uri.encode(error_message);
            }
            CNLog.e("navigateToKuaidi :jumpto " + jumptoKey);
            Phoenix.navigation(activity, jumptoKey).start();
            CNLog.e("navigateToKuaidi :jumpto end");
        } else {
            CNLog.e("navigateToKuaidi :您还没有登录");
            toast("您还没有登录");
        }
    }

    @Override
    public boolean isKuaidiLogin() {
        // Both the general login and a kuaidi session are needed.
        return accountService.isLogin() && null != accountService.session("type_session_kuaidi");
    }

    @Override
    public boolean isLogin() {
        return accountService.isLogin();
    }


    @Override
    public void navigateToPage(Activity activity, String uri) {
        checkAndNavigate(activity, uri);
    }

    /**
     * Unregistering and nulling the receiver lets the next login's syncServerTime register a fresh
     * one; open SDK screens are finished last.
     */
    @Override
    public void logout() {
        if (accountService != null) {
            accountService.logout();
        }
        if (m_timeChangedReceiver != null) {
            context.unregisterReceiver(m_timeChangedReceiver);
            m_timeChangedReceiver = null;
        }
        MessageCenterManager.destroy();
        // the SDK's screens belong to the user who has left
        finishActivityAll();
    }

    @Override
    public void navigateToCabinet(Activity activity) {
        checkAndNavigate(activity, "cabinet_home?checkDebt=true&from=dispatch");
    }

    @Override
    public void navigateToDeliveryOrder(Activity activity) {

        checkAndNavigate(activity, "delivery_home");
    }

    @Override
    public void navigateToTakingOrder(Activity activity) {
        checkAndNavigate(activity, "taking_home");
    }

    @Override
    public void navigateToWaitCollect(Activity activity) {
        checkAndNavigate(activity, "my_wallet");
    }

    @Override
    public void navigateToScanMailNo(Activity activity) {
        checkAndNavigate(activity, "delivery_group_mail_scan");
    }

    @Override
    public void navigateToDeliveryMap(Activity activity) {
        checkAndNavigate(activity, "delivery_map");
    }

    /**
     * Decrypts the recipients' phone numbers on the server, saves phone and mail-number pairs as
     * JSON, and then opens the confirm page, which reads them through nativePassKey.
     */
    @Override
    public void	navigateToBatchMessageSend(Activity activity, List<BatchSendModel> sendModels) {
        final Map<String, String> params = new HashMap<>();
        final List<String> phoneNos = new ArrayList<>();
        for (BatchSendModel bsm : sendModels) {
            // Keyed by the encrypted phone; a repeated phone keeps its last mail number but is
            // still sent twice for decryption.
            params.put(bsm.phone, bsm.mailNo);
            phoneNos.add(bsm.phone);
        }
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new PhoneDecryptRequest(phoneNos).startAction())
                .map(new TransformFunction<TopDataWrap<PhoneDecryptResponse>, PhoneDecryptResponse>() {
                    @Override
                    public PhoneDecryptResponse call(TopDataWrap<PhoneDecryptResponse> data) {
                        return data.data;
                    }
                })
                .map(new TransformFunction<PhoneDecryptResponse, List<DecryptMobileDto>>() {
                    @Override
                    public List<DecryptMobileDto> call(PhoneDecryptResponse phoneDecryptResponse) {
                        return phoneDecryptResponse.getDecrypt_mobile_list();
                    }
                })
                .process(new ProcessFunction<List<DecryptMobileDto>>() {
                    @Override
                    public void process(List<DecryptMobileDto> decryptMobileDtoList) {
                        JSONArray array = new JSONArray();
                        for (DecryptMobileDto dto : decryptMobileDtoList) {
                            JSONObject obj = new JSONObject();
                            obj.put("phone", dto.getDecrypt_mobile());
                            // Each decrypted entry is matched back to its mail number through the
                            // encrypted mobile it came from.
                            obj.put("mail_no", params.get(dto.getMobile()));
                            array.add(obj);
                        }
                        // The process step stores the list before the end step navigates, so the
                        // page named by nativePassKey finds the data.
                        PreferencesUtils.putString("group_phone_list", array.toJSONString());
                    }
                })
                .end(new EndConsumer<List<DecryptMobileDto>>() {
                    @Override
                    public void end(List<DecryptMobileDto> decryptMobileDtoList) {
                        checkAndNavigate(activity, "delivery_group_mail_confirm?nativePassKey=group_phone_list&source=dispatch");
                    }
                });
        chain.throwError(ApiHandler.defaultErrorListener());
        // The chain is tied to the activity, so the default cancel checker can stop it for that
        // activity.
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.execute();
    }

    @Override
    public void navigateToConversation(Activity activity, String linkUri, String mailNo, String address) {
        if (TextUtils.isEmpty(linkUri)) {
            Log.e(TAG, "linkUri is empty");
            return;
        }
        if (NetUtil.isNetworkConnected(activity)) {
            Uri uri = Uri.parse(linkUri);

            checkAndNavigate(activity, "my_conversation?mailNo=" + mailNo + "&address=" + address + "&openSource=delivery&namespace=delivery_list" + (uri.getEncodedQuery() == null ? "" : "&" + uri.getEncodedQuery()));
        } else {
            Toasts.showShort(R.string.cn_im_network_error);
        }
    }

    @Override
    public void navigateToConversation(Activity activity, String linkUri, String openSource, String mailNo, String address) {
        if (TextUtils.isEmpty(linkUri)) {
            Log.e(TAG, "linkUri is empty");
            return;
        }
        if (NetUtil.isNetworkConnected(activity)) {
            Uri uri = Uri.parse(linkUri);

            checkAndNavigate(activity, "my_conversation?mailNo=" + mailNo + "&address=" + address + "&openSource=" + openSource + (uri.getEncodedQuery() == null ? "" : "&" + uri.getEncodedQuery()));
        } else {
            Toasts.showShort(R.string.cn_im_network_error);
        }
    }

    @Override
    public void registerOrderChangeListener(OrderChangeListener listener) {
        orderChangeListener = listener;
    }

    @Override
    public void unRegisterOrderChangeListener() {
        orderChangeListener = null;
    }

    /**
     * Runs account gates in order: a frozen device, a missing phone, then the Alipay id and
     * identity card. Each gate opens its fix-up screen and returns without calling.
     */
    @Override
    public void makePhoneCall(final Activity activity, String alipayPhone) {
        if (accountService.userInfo().isDeviceFrozen()) {
            Phoenix.navigation(activity, "device_check").start();
            return;
        }

        if (b_2.a(accountService.userInfo().getPhone())) {
            Phoenix.navigation(activity, "mobile_bind")
                    .appendQueryParameter("mobile_change", "NO")
                    .thenExtra()
                    .putBoolean("mobile_change", false)
                    .start();
            return;
        }

        if (b_2.a(accountService.userInfo().getAlipayId())) {
            Phoenix.navigation(activity, "alipay_bind").start();
            return;
        }
        if (b_2.a(accountService.userInfo().getIdentityCard())) {
            Phoenix.navigation(activity, "alipay_bind").start();
            return;
        }

        // Local decryption is tried first; an empty result or any throwable falls through to the
        // server request below.
        try {
            CipherBox cipherBox = new CipherBox(activity.getApplicationContext());
            String decryptPhone = cipherBox.cbc_decrypt(alipayPhone);
            if (!TextUtils.isEmpty(decryptPhone)) {
                startToPhoneCall(activity, decryptPhone);
                return;
            }
        } catch (Throwable ignore) {
        }
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new PhoneDecryptRequest(alipayPhone, "dispatch").startAction())
                .map(new TransformFunction<TopDataWrap<PhoneDecryptResponse>, PhoneDecryptResponse>() {
                    @Override
                    public PhoneDecryptResponse call(TopDataWrap<PhoneDecryptResponse> data) {
                        return data.data;
                    }
                })
                .map(new TransformFunction<PhoneDecryptResponse, String>() {
                    @Override
                    public String call(PhoneDecryptResponse phoneDecryptResponse) {
                        // Uses the first entry of the decrypted list, since a single number was
                        // sent.
                        return phoneDecryptResponse.getDecrypt_mobile_list().get(0).getDecrypt_mobile();
                    }
                })
                .end(new EndConsumer<String>() {
                    @Override
                    public void end(String decryptPhone) {
                        startToPhoneCall(activity, decryptPhone);
                    }
                });
        chain.throwError(ApiHandler.defaultErrorListener());
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.execute();
    }

    /**
     * ACTION_CALL dials immediately rather than opening the dialer, and Android requires the
     * CALL_PHONE permission for it.
     */
    private void startToPhoneCall(Activity activity, String decryptPhone) {
        Intent intent = new Intent();
        //指定intent的Action，拨号动作
        intent.setAction(Intent.ACTION_CALL);
        //处理intent的数据
        intent.setData(Uri.parse("tel:" + decryptPhone));
        activity.startActivity(intent);
    }

    private void checkKuramaPatch() {
    }

    public void doLogin(Session session) {
    }


    /**
     * Wraps the listener so callbacks reach it on the main thread; if the IM engine failed to
     * start, it only shows a toast.
     */
    @Override
    public void registerMessageUnreadCountChangeListener(final UnreadCountChangeListener listener) {
        if (!IMServiceEngine.isInitSuccess()) {
            CNLog.e("CN_IM_INIT", "IMService engine init success");
            Toasts.showShort(R.string.cn_im_init_error);
            return;
        }
        final ConversationService conversationService = IMServiceEngine.getInstance()
                .getConversationService();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Double-checked on the class monitor with a volatile field. Until unregister clears it,
        // later calls reuse the wrapper built around the first listener.
        if (uiUnreadCountChangeListener == null) {
            synchronized (CourierSDK.class) {
                if (uiUnreadCountChangeListener == null) {
                    uiUnreadCountChangeListener = new UnreadCountChangeListener() {
                        @Override
                        public void onChange(final boolean isInit, final int count) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onChange(isInit, count);
                                }
                            });
                        }
                    };
                }
            }
        }
        conversationService.registerUnreadCountListener(uiUnreadCountChangeListener);
    }

    /**
     * Clearing the wrapper lets the next register call build a new one around its own listener.
     */
    @Override
    public void unregisterMessageUnreadCountChangeListener() {

        if (!IMServiceEngine.isInitSuccess()) {
            CNLog.e("CN_IM_INIT", "IMService engine init success");
            return;
        }
        ConversationService conversationService = IMServiceEngine.getInstance()
                .getConversationService();
        conversationService.unregisterUnreadCountListener(uiUnreadCountChangeListener);
        uiUnreadCountChangeListener = null;
    }

    public volatile UnreadCountChangeListener uiUnreadCountChangeListener;

    public String getSDKCommonAppkey() {
        return "YOUR_SDK_APPKEY";
    }

    public boolean is2RD() {
        return false;
    }

    /**
     * Needs toastor, so it works only after initSDKBaseComponent has run.
     */
    public void toast(String msg) {
        toastor.b(msg);
    }

    public void setCurrentTopActivity(Activity activity) {
        currentTopActivity = activity;
    }

    public Activity getCurrentTopActivity() {
        return currentTopActivity;
    }

    public String getHomeUrlKey() {
        return homeUrlKey;
    }

    /**
     * Private preferences file named after the package; it holds APP_LIST_KEY and the template
     * cache keys.
     */
    public SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public RequestQueue requestQueue() {
        return RequestManager.getRequestQueue();
    }

    /**
     * LocalBroadcastManager keeps these broadcasts inside the app process.
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter spyIntentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, spyIntentFilter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * bizType is not consulted; printing uses the same account checks as enterprise navigation.
     */
    @Override
    public boolean checkPrintContext(Activity ctx, String bizType) {
        return checkPassed(ctx);
    }

    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static CourierSDK instance;

    /**
     * This key and the next are reset by loginOrRegister when a different user logs in.
     */
    private static final String KEY_TEMPLATE_VERSION = "template_version";

    private static final String KEY_TEMPLATE_LIST = "template_list_info";

    /**
     * These static sizes are read by initSDKBaseComponent, so changes must happen before init to
     * take effect.
     */
    public static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 50;

    public static int MEMO_IMAGECACHE_SIZE = 1024 * 1024 * 10;

    public static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    public static int DISK_IMAGECACHE_QUALITY = 100;

}

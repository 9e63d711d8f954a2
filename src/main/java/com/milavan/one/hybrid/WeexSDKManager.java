/*
 * Holds the app-wide configuration and shared services for hybrid pages in one lazily created
 * singleton: app name and group, debug flag, image upload and login adapters, HTTP engine,
 * key-value store and database. The initialize overloads all lead to the eight-argument version.
 * That version stores the fields and starts logging, optionally configures and starts the Weex
 * engine, registers components and modules, and last creates the DataKeepEx store. The getters
 * return whatever has been stored so far, so each is null until initialize or the matching setter
 * has run. A static map keyed by callback id lets modules keep JSCallback objects and answer them
 * later. getResponseMap shapes a HybridResponse into the map handed to JavaScript.
 */
package com.milavan.one.hybrid;

import android.app.Application;
import android.content.Context;

import lib.json.parser.JsonParser2;
import vendor.storage.keep.data.DataKeeper;

import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.one.hybrid.common.component.WXInput;
import com.milavan.one.hybrid.common.component.WXViewpager;
import com.milavan.one.hybrid.common.component.WXZbarScannerView;
import com.milavan.one.hybrid.common.module.HybridModuleRegister;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.one.hybrid.common.utils.JsonUtil;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.adapter.ImageAdapter;
import com.milavan.sdk.top.HttpEngine;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.amap.component.WXMapCircleComponent;
import com.taobao.weex.amap.component.WXMapInfoWindowComponent;
import com.taobao.weex.amap.component.WXMapMarkerComponent;
import com.taobao.weex.amap.component.WXMapPolyLineComponent;
import com.taobao.weex.amap.component.WXMapPolygonComponent;
import com.taobao.weex.amap.component.WXMapViewComponent;
import com.taobao.weex.amap.module.WXMapModule;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

public class WeexSDKManager {
    public static final String TAG = "WeexSDKManager";
    public static WeexSDKManager instance;

    public String appName;

    public String appGroup;

    public boolean isDebug;

    public IUploadImageAdapter imageUploadAdapter;

    public DataKeeper dataKeeper = null;

    public HttpEngine topHttpEngin;

    public Application application;

    public ILoginAdapter loginAdapter;

    public Database database = null;

    public static WeexSDKManager getInstance() {
        // Lazy creation: the second null check inside the lock keeps two threads that both saw
        // null from building two instances.
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new WeexSDKManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return application;
    }

    public DataKeeper getDataKeeper() {
        return dataKeeper;
    }

    public Database getDatabase() {
        return database;
    }

    public IUploadImageAdapter getImageUploadAdapter() {
        return imageUploadAdapter;
    }

    public ILoginAdapter getLoginAdapter() {
        return loginAdapter;
    }

    public HttpEngine getTopHttpEngin() {
        return topHttpEngin;
    }

    public void initialize(Application application, boolean isDebug, String moduleName, String group) {
        // Passes null for the image, user-track and login adapters, so getImageUploadAdapter and
        // getLoginAdapter return null unless their setters are called later.
        initialize(application, isDebug, moduleName, group, null, null, null);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public <T extends BaseCNCHybridModule> void registerModule(Class<T> module) throws Exception {
        // Uses the class's simple name as the service name; for example, a class named FooModule
        // registers as "FooModule".
        registerModule(module.getSimpleName(), module);
    }

    public <T extends BaseCNCHybridModule> void registerModule(String serviceName, Class<T> module) throws Exception {
        // Registers the same class under the same name with the Weex engine and with NebulaUtil;
        // an exception from either goes to the caller.
        WXSDKEngine.registerModule(serviceName, module);
        NebulaUtil.registerPlugAction(serviceName, module);
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public void setImageUploadAdapter(IUploadImageAdapter imageUploadAdapter) {
        this.imageUploadAdapter = imageUploadAdapter;
    }

    public void setLoginAdapter(ILoginAdapter loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    public void setTopHttpEngin(HttpEngine anetHttpEngin) {
        this.topHttpEngin = anetHttpEngin;
    }

    public void initialize(Application application, boolean isDebug, String appName, String appGroup, IUploadImageAdapter imageAdapter, IWXUserTrackAdapter utAdapter, ILoginAdapter loginAdapter) {
        // Always asks for Weex engine initialization.
        initialize(application, true, isDebug, appName, appGroup, imageAdapter, utAdapter, loginAdapter);
    }

    public void initialize(Application application, boolean initWXSDKEngine, boolean isDebug, String appName, String appGroup, IUploadImageAdapter imageAdapter, IWXUserTrackAdapter utAdapter, ILoginAdapter loginAdapter) {
        // Fields are assigned before initCNLog because it reads appName.
        this.application = application;
        this.isDebug = isDebug;
        this.appName = appName;
        this.appGroup = appGroup;
        this.loginAdapter = loginAdapter;

        initCNLog(application.getApplicationContext(), isDebug);
        // When initWXSDKEngine is false, the engine is neither configured nor initialized here,
        // but components and modules are still registered below.
        if (initWXSDKEngine) {
            WXSDKEngine.addCustomOptions("appName", appName);
            WXSDKEngine.addCustomOptions("appGroup", appGroup);

            WXSDKEngine.initialize(this.application, new InitConfig.Builder()
                    .setImgAdapter(new ImageAdapter())
                    .setUtAdapter(utAdapter)
                    .build());
        }
        setImageUploadAdapter(imageAdapter);
        //注册weex组件
        registerComponentsAndModules();
        // Created last, so getDataKeeper returns null until initialize has finished.
        dataKeeper = new DataKeepEx(this.application, "cn_weex_sdk");

    }

    /**
     * Reads the appName field, not a parameter, so it depends on initialize having assigned it
     * first.
     */
    private void initCNLog(Context context, boolean isDebug) {
        CNLog.init(context, appName);
    }

    private void registAmapModule() {
        try {
            WXSDKEngine.registerModule("amap", WXMapModule.class);
            WXSDKEngine.registerComponent("weex-amap-circle", WXMapCircleComponent.class);
            WXSDKEngine.registerComponent("weex-amap-info-window", WXMapInfoWindowComponent.class);
            WXSDKEngine.registerComponent("weex-amap-marker", WXMapMarkerComponent.class);
            WXSDKEngine.registerComponent("weex-amap-polygon", WXMapPolygonComponent.class);
            WXSDKEngine.registerComponent("weex-amap-polyline", WXMapPolyLineComponent.class);
            WXSDKEngine.registerComponent("weex-amap", WXMapViewComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //组件注册至此处
    private void registerComponentsAndModules() {
        // A single try covers all the registrations: if one throws, the later ones, including
        // HybridModuleRegister.registerAll, are skipped, and the exception is only printed, so
        // initialize carries on.
        try {
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);
            WXSDKEngine.registerComponent("cnc-scanner", WXZbarScannerView.class);
            WXSDKEngine.registerComponent("cnc-input", WXInput.class);

            HybridModuleRegister.registerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by callbackId; registering an id that is already present replaces the earlier
     * callback.
     */
    public static void addCallback(String callbackId, JSCallback callback) {
        callbackMap.put(callbackId, callback);
    }

    /**
     * Empties the shared callback map; the name is used as it stands.
     */
    public static void destory() {
        callbackMap.clear();
    }

    /**
     * A plain static HashMap shared by every caller; entries stay until destory runs, because
     * neither invoke method removes them.
     */
    public static HashMap<String, JSCallback> callbackMap = new HashMap<>();

    public static JSCallback getCallback(String callbackId) {
        return callbackMap.get(callbackId);
    }

    /**
     * An unknown id does nothing. Plain invoke is Weex's one-shot call, while invokeAndKeepAlive
     * below leaves the JavaScript callback usable for more calls.
     */
    public static void invoke(String callbackId, HybridResponse object) {
        JSCallback jsCallback = getCallback(callbackId);
        if (jsCallback != null)
            jsCallback.invoke(object);
    }

    public static void invokeAndKeepAlive(String callbackId, HybridResponse object) {
        JSCallback jsCallback = getCallback(callbackId);
        if (jsCallback != null)
            jsCallback.invokeAndKeepAlive(object);
    }

    public static Map<String, Object> getResponseMap(HybridResponse object) {
        Map<String, Object> param = new HashMap<String, Object>();

        // Null data becomes an empty Object. A String that JsonUtil judges to be JSON is parsed,
        // so "{\"a\":1}" turns into a structure while "ok" stays "ok". Any other value passes
        // through unchanged.
        if (object.data == null) {
            param.put("data", new Object());
        } else if (object.data instanceof String) {
            if (JsonUtil.isJsonFormat((String) object.data)) {
                param.put("data", JsonParser2.parse((String) object.data));
            } else {
                param.put("data", object.data);
            }
        } else {
            param.put("data", object.data);
        }

        // success and message are copied as they are, so the map always holds exactly these three
        // keys.
        param.put("success", object.success);
        param.put("message", object.message);
        return param;
    }

}

/*
 * Static bootstrap and glue around the Nebula H5 container: it initialises the container, opens
 * pages, registers JS API actions and routes physical key events to H5 listeners. initNebula fills
 * the shared static state (application context and H5Service) that the other methods read.
 * createPageAsync and startPage call it themselves while mContext is still null. Native modules
 * add their actions to the one shared h5JsApiPlugin. A pointcut advice on dispatchKeyEvent checks
 * the KeyboardListen entries in keyListenMap and sends each matching key event back through that
 * listener's bridge callback.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.view.CourierH5View;
import com.milavan.one.hybrid.h5.plugin.H5JsApiPlugin;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NebulaUtil {
    /**
     * Stays null until initNebula runs; createPageAsync and startPage use it as the "already
     * initialised" check.
     */
    public static Context mContext;
    public static H5Service h5Service;
    /**
     * One plugin object is shared by registerPlugin and registerPlugAction, so actions added later
     * go into the same object that registerPlugin registered.
     */
    public static H5JsApiPlugin h5JsApiPlugin = new H5JsApiPlugin();
    /**
     * Keyed by KeyboardListen.getKey() and keeps insertion order. A re-registered key replaces its
     * entry but keeps the original position, and that order is the order in which key callbacks
     * fire.
     */
    public static Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<String, KeyboardListen>();

    /**
     * Initialises the container from the activity's application if needed, then passes url, plus
     * params serialized to JSON under "options" when params is given. The wrapping listener lets
     * callback be null.
     */
    public static void createPageAsync(Activity activity, String url, Map<String, Object> params, final H5PageReadyListener callback) {
        if(mContext == null) {
            initNebula(activity.getApplication());
        }
        //新建H5Bundle，用于传递URL或者页面参数
        Bundle bundle = new Bundle();
        //传递页面url
        bundle.putString("url", url);
        if(params != null) {
            //传递页面参数
            bundle.putString("options",JsonParser2.toJSONString(params));
        }
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        NebulaUtil.getH5Service().createPageAsync(activity, h5Bundle, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page h5Page) {
                if(callback != null) {
                    callback.getH5Page(h5Page);
                }
            }
        });
    }
    public static Context getApplicationContext() {
        return mContext;
    }

    public static H5Service getH5Service() {
        return h5Service;
    }
    /**
     * Concrete subclass whose setReq does nothing; iniH5AppProvider installs it as the
     * H5AppProvider.
     */
    public static class H5BaseAppProviderImpl extends H5BaseAppProvider{
        @Override
        public void setReq() {

        }
    }
    //初始化Manager,用于配置H5的内核处理方法
    public static void iniH5AppProvider() {
        //引用相关接口响应内核的相关动作
        H5BaseAppProvider h5BaseAppProvider = new H5BaseAppProviderImpl();
        //把自定义的对象配置给内核
        getH5Service().getProviderManager().setProvider(H5AppProvider.class.getName(), h5BaseAppProvider);
    }
    /**
     * Order matters: h5Service must be looked up before iniH5AppProvider and registerPlugin,
     * because both of them read it. The cast assumes the application context is an Application.
     */
    public static void initNebula(Context context){
        mContext = context.getApplicationContext();
        //设置H5GlobalApplication的Application
        H5GlobalApplication.setApplication((Application) mContext);
        //获取H5服务
        h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
        //初始化相关配置
        iniH5AppProvider();
        //注册相关插件
        registerPlugin();
        //注册相关切面
        registerPointCutAdvice();
    }

    public static void registerKeyListen(KeyboardListen keyboardListen){
        // Entries with a negative keyCode are ignored, and an entry with the same key replaces the
        // previous one.
        if(keyboardListen!= null && keyboardListen.keyCode >=0) {
            keyListenMap.put(keyboardListen.getKey(), keyboardListen);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, KeyboardListen> getKeyListenMap(){
        return keyListenMap;
    }

    public static void unRegisterKeyListen(KeyboardListen keyboardListen){
        // Removal goes by key, so whichever entry holds that key is removed, even if it is a
        // different object.
        if(keyboardListen!= null && keyboardListen.keyCode >=0) {
            keyListenMap.remove(keyboardListen.getKey());
        }
    }

    public static void registerPlugin() {
        registerPlugin(h5JsApiPlugin);
    }

    public static void registerPlugin(H5Plugin plugin) {
        //注册插件
        h5Service.getPluginManager().register(plugin);
    }


    /**
     * tClass needs an accessible no-argument constructor. One instance is created and registered
     * under namePing as the handler for every action it lists.
     */
    public static <T extends BaseCNCHybridModule> void registerPlugAction(String namePing, Class<T> tClass) throws InstantiationException, IllegalAccessException {
        BaseCNCHybridModule baseCNCHybridModule = tClass.newInstance();
        if (baseCNCHybridModule == null) {
            return;
        }
        List<String> actions = baseCNCHybridModule.geH5PluginActions();
        if (actions != null && actions.size() > 0) {
            for (String action : actions) {
                h5JsApiPlugin.addActionHandler(namePing, action, baseCNCHybridModule);
            }
        }
    }
    /**
     * Only onExecutionBefore does real work; the other callbacks just log, and the two around
     * callbacks return null.
     */
    public static void registerPointCutAdvice(){
        //设置切点，拦截物理按键（框架Native处理）
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchKeyEvent(KeyEvent)", new Advice(){
            @Override
            public void onCallBefore(String methodName, Object thiz, Object[] args) {
                android.util.Log.e("FrameworkPointCutManage","onCallBefore");
            }

            @Override
            public Pair<Boolean, Object> onCallAround(String methodName, Object thiz, Object[] args) {
                android.util.Log.e("FrameworkPointCutManage","onCallAround");
                return null;
            }

            @Override
            public void onCallAfter(String methodName, Object thiz, Object[] args) {
                android.util.Log.e("FrameworkPointCutManage","onCallAfter");
            }

            @Override
            public void onExecutionBefore(String methodName, Object thiz, Object[] args) {
                android.util.Log.e("FrameworkPointCutManage","onExecutionBefore");
                if (args != null && args.length > 0) {
                    if (args[0] instanceof KeyEvent) {
                        KeyEvent keyEvent = (KeyEvent) args[0];
                        for (KeyboardListen keyboardListen: getKeyListenMap().values()) {
                            // A listener fires when it has a callback and its keyCode matches the
                            // event. A negative action accepts any action; otherwise the action
                            // must equal the event's. For example, action -1 fires on both the
                            // down and the up event of one press, while a listener set to
                            // ACTION_UP fires once.
                            if (null != keyboardListen.h5Callback && keyboardListen.keyCode == keyEvent.getKeyCode()) {
                                if(keyboardListen.action >=0 && keyboardListen.action != keyEvent.getAction()){
                                    continue;
                                }
                                KeyEventModel model = new KeyEventModel();
                                model.action = keyEvent.getAction();
                                model.keyCode = keyEvent.getKeyCode();
                                model.downTime = keyEvent.getDownTime();
                                model.eventTime = keyEvent.getEventTime();
                                model.repeatCount = keyEvent.getRepeatCount();
                                model.flags = keyEvent.getFlags();
                                // The event is wrapped in a success HybridResponse, serialized,
                                // and parsed back into a JSONObject for the bridge call.
                                String keyEventInfo = JsonParser2.toJSONString(HybridResponse.newSuccessResponse(model));
                                JSONObject resultAction = JsonParser2.parseObject(keyEventInfo);
                                keyboardListen.h5Callback.sendBridgeResultWithCallbackKept(resultAction);
                            }
                        }
                    }
                }
            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String methodName, Object thiz, Object[] args) {
                android.util.Log.e("FrameworkPointCutManage","onExecutionAround");
                return null;
            }

            @Override
            public void onExecutionAfter(String methodName, Object thiz, Object[] args) {
                android.util.Log.e("FrameworkPointCutManage","onExecutionAfter");
            }
        });
    }

    /**
     * Reads the showTitleBar query value, defaulting to "YES", and installs a new CourierH5View
     * built with it. Example: "page.html?a=1&showTitleBar=NO" splits into "page.html", "a=1" and
     * "showTitleBar=NO", which gives "NO".
     */
    public static void showTitleBar(String url){
        String value = "YES";
        if(!TextUtils.isEmpty(url) && url.contains("showTitleBar")){
            // The whole URL is decoded before splitting on "?" and "&". The first showTitleBar key wins,
            // and a key without "=" gives an empty value.
            url = URLDecoder.decode(url);
            String[] array = url.split("[?&]");
            for(String key:array){
                String[] keyValue = key.split("=", -1);
                if(keyValue[0].equals("showTitleBar")){
                    value = keyValue.length > 1 ? keyValue[1] : "";
                    break;
                }
            }
        }
        // The view provider is replaced on every call, even when url has no showTitleBar key.
        NebulaUtil.getH5Service().getProviderManager().setProvider(H5ViewProvider.class.getName(), new CourierH5View(value));
    }

    /**
     * Initialises from the given context if needed, then starts the page with null passed as the
     * first argument to H5Service.startPage.
     */
    public static void startPage(Context context,String url){
        if(mContext == null) {
            initNebula(context);
        }
        //新建H5Bundle，用于传递URL或者页面参数
        Bundle bundle = new Bundle();
        //传递页面url
        bundle.putString("url", url);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        NebulaUtil.getH5Service().startPage(null, h5Bundle);
    }
}

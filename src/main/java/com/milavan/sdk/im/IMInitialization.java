package com.milavan.sdk.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.im.control.IMSwitchModule;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.adapter.impl.img.ImageLoaderAdapter;
import com.milavan.wireless.concurrent.ThreadExecutor;
import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.UnreadCountChangeListener;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.monitor.StatisticsModule;
import com.milavan.wireless.im.module.monitor.SwitchModule;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.support.ModuleRegister;

import com.taobao.weex.WXSDKEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class IMInitialization {
    public static final String TAG = "IMInitialization";

    public static void initIMEngine(final Context context, SDKEnv sdkEnv) {
        EnvType envType = EnvType.DAILY;
        if (SDKEnv.DAILY == sdkEnv) {
            envType = EnvType.DAILY;
        }
        else if (SDKEnv.PRE_ONLINE == sdkEnv) {
            envType = EnvType.PRE;
        }
        else if (SDKEnv.ONLINE == sdkEnv) {
            envType = EnvType.ONLINE;
        }
        final EnvType envTypeParam = envType;
        final Map<String, String> extras = new HashMap<>();
        extras.put("OSSAccessId", "YOUR_OSS_ACCESS_ID");
        extras.put("OSSAccessKey", "YOUR_OSS_ACCESS_KEY");

        IMServiceEngine.Config configure = IMServiceEngine.getInstance().configure(context, CourierSDK.instance().getChannel(), envType);

        IMServiceEngine.getInstance().setEngineInitCallback(new IEngineCallback() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "Failed to initialize the module " + i + ", error message " + s);
            }

            @Override
            public void onInfo(int i) {

                Log.i(TAG, "Initialized module " + i);
            }
        });

        configure.setRpcModule(new Supplier<IRPCModule>() {
            @NonNull
            @Override
            public IRPCModule get() {
                return new TopRpcModule();
            }
        })
                .setSwitchModule(new Supplier<SwitchModule>() {
                    @NonNull
                    @Override
                    public SwitchModule get() {
                        return new IMSwitchModule();
                    }
                })
                .setStatisticsModule(new Supplier<StatisticsModule>() {
                    @NonNull
                    @Override
                    public StatisticsModule get() {
                        return new IMStatisticsModule();
                    }
                })
                .setExecutor(new Supplier<ExecutorService>() {
                    @NonNull
                    @Override
                    public ExecutorService get() {
                        return ThreadExecutor.THREAD_POOL_EXECUTOR;
                    }
                })
                .setFileUpload(new Supplier<IFileUploadModule>() {
                    @NonNull
                    @Override
                    public IFileUploadModule get() {
                        IFileUploadModule moudle = new OssCredentialUploadModule(context, envTypeParam);
                        moudle.initialize(null);
                        return moudle;
                    }
                })
                .setLog(new Supplier<L>() {
                    @NonNull
                    @Override
                    public L get() {
                        return new CNIMLog();
                    }
                })
                .setExtra(extras)
                .config();
        // the IM calls of the Weex pages
        WXSDKEngine.registerModule(IMWXModule.class.getSimpleName(), IMWXModule.class);
        WXSDKEngine.registerModule(DoradoWXModule.class.getSimpleName(), DoradoWXModule.class);
    }

    public static void initImageLoader(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isAdapterUrl", false);
        boolean isADOk = ModuleRegister.register(context, IImageAdapter.class, ImageLoaderAdapter.class, params);

        if (!isADOk) {
            Log.e("MilavanIM", "Failed to register image adapter.");
        }
    }

    public static void login(final Context context, String userId) {
        long uid = Long.valueOf(userId);
        IMServiceEngine.getInstance().initialize(uid);

        IMServiceEngine.getInstance().getConversationService().
            registerUnreadCountListener(new UnreadCountChangeListener() {
                @Override
                public void onChange(boolean firstLoaded, int totalUnreadCount) {
                    if (firstLoaded) {
                        return;
                    }
                    setUnreadPreference(context, totalUnreadCount);
                }
            });
    }

    public static void setUnreadPreference(Context context, int count) {
        String unreadStr = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("redpoint", Context.MODE_PRIVATE);
        if (count > 99) {
            unreadStr = "99+";
        }
        else {
            unreadStr = count + "";
        }

        sharedPreferences.edit().putString("tab_message", unreadStr).commit();
    }
}

/*
 * Gives H5 pages and Weex a few device utilities: vibration, shake detection, a check for an
 * installed app and launching a URI. H5 calls go through the action switch in onH5Event, and Weex
 * calls go through the @JSMethod entry points. Each H5 action and its Weex counterpart share one
 * helper, so both bridges behave the same. Both bridges share one ShakeUtils in mShakeUtils. Each
 * registration unregisters the previous detector first, so at most one listener is live. Most Weex
 * methods catch exceptions and log them, and where a callback exists they also report code 1006.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.ShakeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import flow.core.Threads;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCUtils extends BaseCNCHybridModule {
    public static final String TAG = "CNCUtils";

    public static final String ACTION_VIBRATE = "vibrate";
    public static final String ACTION_REGISTER_SHAKE = "registerShake";
    public static final String ACTION_UNREGISTER_SHAKE = "unregisterShake";
    public static final String ACTION_ISINSTALLAPP = "isInstallApp";
    public static final String ACTION_JUMPTOAPP = "jumpToApp";

    /**
     * Holds the current shake detector, or null when none is registered. It is replaced on each
     * registration and cleared by doUnregister.
     */
    public ShakeUtils mShakeUtils = null;

    @Override
    public List<String> geH5PluginActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(ACTION_VIBRATE);
        actions.add(ACTION_REGISTER_SHAKE);
        actions.add(ACTION_UNREGISTER_SHAKE);
        actions.add(ACTION_ISINSTALLAPP);
        actions.add(ACTION_JUMPTOAPP);
        return actions;
    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {
        String method = getH5Method(event);
        switch (method) {
            case ACTION_VIBRATE:
                doVibrate();
                break;
            case ACTION_REGISTER_SHAKE:
                // Without an activity nothing is registered and no result is sent for this action.
                Activity activity = getActivity();
                if (activity != null) {
                    if (mShakeUtils != null) {
                        mShakeUtils.unregister();
                    }
                    mShakeUtils = new ShakeUtils(activity);
                    mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
                        @Override
                        public void onShake() {
                            // The callback is kept, so every later shake fires the same H5
                            // callback again, not only the first shake.
                            bridgeContext.sendBridgeResultWithCallbackKept("success", HybridResponse.newSuccessResponse());
                        }
                    });

                    mShakeUtils.register();
                }
                break;
            case ACTION_UNREGISTER_SHAKE:
                doUnregister();
                break;
            case ACTION_ISINSTALLAPP:
                //判断是否安装此App
                String scheme = getStringFromH5Data(event, "scheme");

                // Sends success when the given value matches an installed package name, and fail
                // code 1006 otherwise.
                boolean isInstall = isInstall(scheme);
                if (isInstall) {
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                } else {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1006, "还没有安装该应用"));
                }
                break;
            case ACTION_JUMPTOAPP:
                String uri = getStringFromH5Data(event, "uri");
                // Success is sent right after the activity is started; it does not wait for the
                // launched app.
                jumpTo(uri);
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                break;
            default:
                break;
        }
        // Returns true for every action, including unknown ones that fall to the default branch.
        return true;
    }


    private void doVibrate() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on times in milliseconds: 100 off, 400 on, 100 off, 400
        // on. Repeat index 2 loops from the second pause, so without the delayed cancel below the
        // vibration would never stop.
        vibrator.vibrate(new long[]{100, 400, 100, 400}, 2);
        // Cancelling on the main handler after 1000 ms limits the vibration to about one pass
        // through the 1000 ms pattern.
        Threads.getMainHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        vibrator.cancel();
                    }
                }, 1000);
    }

    @JSMethod
    public void vibrate() {
        try {
            doVibrate();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
    }

    public void doRegisterShake(final JSCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mShakeUtils != null) {
            mShakeUtils.unregister();
        }
        mShakeUtils = new ShakeUtils(activity);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                Log.d(TAG, "shake");
                // invokeAndKeepAlive lets the same Weex callback fire on each shake instead of
                // only once.
                callback.invokeAndKeepAlive(HybridResponse.newSuccessResponse());
            }
        });
        mShakeUtils.register();
    }

    @JSMethod
    public void registerShake(final JSCallback callback) {
        try {
            doRegisterShake(callback);
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006,"registerShake fail:" + e.getMessage()));
        }
    }

    public void doUnregister() {
        Activity activity = getActivity();
        // Returns early only when there is neither an activity nor a detector. Otherwise any
        // detector is unregistered and the field is reset, so calling this twice does no harm.
        if (activity == null && mShakeUtils == null) {
            return;
        }

        if (mShakeUtils != null) {
            mShakeUtils.unregister();
        }
        mShakeUtils = null;
    }

    @JSMethod
    public void unregisterShake() {
        try {
            doUnregister();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
    }


    @JSMethod
    public void isInstallApp(String scheme, JSCallback callback) {
        try {
            boolean isInstall = isInstall(scheme);
            sendResultToWeex(callback, isInstall ? HybridResponse.newSuccessResponse(false) : HybridResponse.newFailResponse(1006, "不存在该应用"));
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006, "registerShake fail:" + e.getMessage()));
        }
    }

    /**
     * Collects the names of all installed packages and checks whether the argument is one of them.
     * A null package list gives false.
     */
    private boolean isInstall(String scheme) {
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(scheme);
    }

    @JSMethod
    public void jumpToApp(String uri, JSCallback callback) {
        try {
            jumpTo(uri);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(callback, HybridResponse.newFailResponse(1006, "registerShake fail:" + e.getMessage()));
        }
    }

    private void jumpTo(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. The intent names no component,
        // so Android resolves the app from the URI. If no app handles the URI, startActivity
        // throws, and jumpToApp turns that into code 1006.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

}

/*
 * Picks one scanner driver for the device, ties it to an Android lifecycle and filters scan
 * results into a LiveData. A lazily created shared instance probes four receiver types once, when
 * it is constructed. Once added as an observer to a Fragment or Activity, its create, resume,
 * pause and destroy callbacks call register, connect, disconnect and unregister on that driver,
 * passing the owner's Context. Scan text enters through updateCode or updateInfo, which drop
 * repeats of the cached pair and post new ones to infoLiveData; destroy clears that cache.
 */
package com.ixvoro.android.base.tool.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.scan.receiver.ValuePair;
import app.scan.receiver.ScanServiceController;
import app.scan.receiver.ScannerDriver;
import app.scan.receiver.NlsScanReceiver;
import app.scan.receiver.PdtScanReceiver;
import app.scan.receiver.NeolixScanReceiver;

public class DeviceManager implements LifecycleObserver {
    public static DeviceManager instance;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Chosen once, during construction; it stays null when no probe matches, which hasDevice
     * reports and the lifecycle hooks treat as nothing to do.
     */
    public ScannerDriver device = createDevice();

    /**
     * Probes run in a fixed order and the first match wins, so a device that two receivers both
     * support gets the earlier one.
     */
    public final ScannerDriver createDevice() {
        if (NlsScanReceiver.isSupportedDevice()) return new NlsScanReceiver();
        if (ScanServiceController.isSupportedDevice()) return new ScanServiceController();
        if (PdtScanReceiver.isSupportedDevice()) return new PdtScanReceiver();
        if (NeolixScanReceiver.isSupportedDevice()) return new NeolixScanReceiver();
        return null;
    }

    public final ScannerDriver getDevice() {
        return device;
    }

    /**
     * The model checks come first and do not consult the chosen driver; for any other model the
     * tag depends only on whether PdtScanReceiver reports support.
     */
    public String getDeviceRunnerStr() {
        if(TextUtils.equals(Build.MODEL, "BLQ") || TextUtils.equals(Build.MODEL, "C50")){
            return "RUNNERZLWL";
        } else if(TextUtils.equals(Build.MODEL, "SD55")) {
            return "RUNNERCUSPAPI";
        } else {
            if(PdtScanReceiver.isSupportedDevice()) {
                return "RUNNERAUTOID";
            } else {
                return "RUNNERCUSPAPI";
            }
        }
    }

    public boolean hasDevice() {
        return getDevice() != null;
    }

    public MutableLiveData<ValuePair> infoLiveData = new MutableLiveData<>();


    /**
     * Last accepted pair; updateInfo compares each new scan against it.
     */
    public ValuePair currentInfo;

    /**
     * Resetting the cache lets the next scan of the same code pass the filter again; observers
     * receive null.
     */
    public void clearInfo() {
        currentInfo = null;
        infoLiveData.postValue(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        Context context = resolveContext(owner);
        if (context == null) {
            return;
        }
        getDevice().register(context);
    }

    //    Fragment 或者 Activity 销毁，则重置缓存信息
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        clearInfo();
        Context context = resolveContext(owner);
        if (context == null) {
            return;
        }
        getDevice().unregister(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        Context context = resolveContext(owner);
        if (context == null) {
            return;
        }
        getDevice().disconnect(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        Context context = resolveContext(owner);
        if (context == null) {
            return;
        }
        getDevice().connect(context);
    }

    /**
     * Returns null whenever no driver exists, which turns every lifecycle hook into a no-op. A
     * Fragment supplies its context only while it is attached, an Activity is itself a Context,
     * and any other owner yields null.
     */
    public final Context resolveContext(LifecycleOwner owner) {
        if (!hasDevice()) {
            return null;
        }

        if (owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            return ((Fragment) owner).getContext();
        }
        if (owner instanceof Context) {
            return ((Context) owner);
        }
        return null;
    }

    public void updateCode(String info) {
        updateInfo(info, null);
    }

    public void updateInfo(String code, String info) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
//        1、当前无扫码信息
//        2、或者当前的扫码信息的 code 不相同
//        3、或者当前扫码信息有 info 并且与缓存的 info 不相同
//        则判定为有效输入，过滤无效输入
        ValuePair value = ValuePair.of(code.trim(), info);
        // Example: the cache holds ("A", "x"). Then ("A", null) is dropped and ("A", "y") is
        // posted. (" B ", null) is posted with code "B" because the code is trimmed first.
        if (currentInfo == null ||                                                  // 无直接执行
                !TextUtils.equals(currentInfo.key, value.key) ||                // code不一样直接执行
                (!TextUtils.isEmpty(value.value)
                        && !TextUtils.equals(currentInfo.value, value.value))     // second不相等的时候执行
        ) {
            currentInfo = value;
            // postValue delivers on the main thread, and several posts made before delivery reach
            // observers as only the last one.
            infoLiveData.postValue(currentInfo);
        }
    }
}

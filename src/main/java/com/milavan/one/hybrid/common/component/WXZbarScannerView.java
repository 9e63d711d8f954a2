/*
 * Wraps a ZBar camera scanner as a Weex component. JS properties reach typed setters through
 * setProperty. Most setters change the scanner view directly, while flash and disabled also record
 * their state in fields. Lifecycle callbacks all go through disabled(): pause and destroy stop the
 * camera, and resume restarts it only when the disabled flag is false. Decoded codes return to JS
 * as a "result" event.
 */
package com.milavan.one.hybrid.common.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.a.a.b.a_2;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {

    public static final String TAG = "WXZbarScannerView";

    public ZBarScannerView scannerView;
    /**
     * Remembers the flash choice. It is kept when disabled(true) turns the light off, so
     * re-enabling the scanner restores it.
     */
    public boolean flashOn = false;
    /**
     * Only stored here; setProperty and onActivityResume are what apply it to the camera.
     */
    public boolean disabled = false;


    private void requestPermission() {
        // Android checks permissions at runtime only above API 22; on older versions the camera
        // permission is granted at install time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                // The context is cast to Activity, so this component must be created with an
                // Activity context.
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA,}, 1);
                CNLog.e("", "");
            }
        }
    }


    public WXZbarScannerView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    public ZBarScannerView initComponentHostView(@NonNull Context context) {
        scannerView = new ZBarScannerView(context);
        return scannerView;
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String type) {
        // A null or empty value keeps the current formats. Entries are split on commas, trimmed and
        // matched case-insensitively, so "QRCODE, CODE128" keeps both formats.
        if (!TextUtils.isEmpty(type)) {
            String[] types = type.split(",");
            if (types.length > 0) {
                List<a_2> formats = new ArrayList<>();
                for (String data : types) {
                    switch (data.trim().toUpperCase()) {
                        case "ALL":
                            // "ALL" overrides every other requested format
                            scannerView.setFormats(a_2.t);
                            return;
                        case "CODE128":
                            formats.add(a_2.s);
                            break;
                        case "CODE93":
                            formats.add(a_2.r);
                            break;
                        case "CODE39":
                            formats.add(a_2.o);
                            break;
                        case "QRCODE":
                            formats.add(a_2.q);
                            break;
                        case "CODABAR":
                            formats.add(a_2.n);
                            break;
                        default:
                            break;
                    }
                }

                // When no entry matched, the warning is logged and an empty list is still passed
                // to the scanner.
                if (formats.size() == 0) {
                    CNLog.i(TAG, "请注意 -----------> 扫码格式为空！ 属性值：" + type);
                }

                scannerView.setFormats(formats);
            }
        }
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean open) {
        flashOn = open;
        scannerView.setFlash(open);
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean open) {
        scannerView.setAutoFocus(open);
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean isShow) {
        scannerView.setShowFrame(isShow);
    }

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean open) {
        // Only records the value. Unlike the "disabled" branch in setProperty, it does not start
        // or stop the camera.
        disabled = open;
    }


    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "flash":
                // Each branch converts the raw param with a null fallback and calls the setter
                // only when the conversion gives a value.
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;
            case "disabled":
                Boolean isDisable = WXUtils.getBoolean(param, null);
                if (isDisable != null) {
                    setDisabled(isDisable);
                    // Besides storing the flag, this starts or stops the camera at once, so
                    // toggling disabled from JS takes effect without waiting for a resume.
                    disabled(isDisable);
                }
                break;
            case "autoFocus":
                Boolean autoFocus = WXUtils.getBoolean(param, null);
                if (autoFocus != null) {
                    setAutoFocus(autoFocus);
                }
                break;
            case "showFrame":
                Boolean show = WXUtils.getBoolean(param, null);
                if (show != null) {
                    showFrame(show);
                }
                break;
            case "codeType":
                String codeType = WXUtils.getString(param, null);
                if (codeType != null) {
                    setCodeType(codeType);
                }
                break;
            default:
                break;
        }

        // Keys handled above still pass to the base class, so its own handling of the same
        // property also runs.
        return super.setProperty(key, param);
    }

    public void disabled(boolean disable) {
        // Teardown turns off the flash before stopping scanning and the camera. It then detaches
        // the handler so no results arrive while the scanner is disabled.
        if (disable) {
            scannerView.setFlash(false);
            scannerView.stopScan();
            scannerView.stopCamera();
            scannerView.removeResultHandler();
        } else {
            // Start-up runs in reverse order: camera, scanning, then the handler, and finally the
            // flash state taken from flashOn.
            scannerView.startCamera();
            scannerView.startScan();
            scannerView.setResultHandler(this);
            scannerView.setFlash(flashOn);
        }
    }

    @Override
    public void onCreate() {
        requestPermission();
        super.onCreate();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Resume reapplies the stored flag, so a scanner disabled from JS stays off when the
        // activity comes back.
        disabled(disabled);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // This calls disabled(true) without changing the disabled field, so the earlier state
        // comes back on the next resume.
        disabled(true);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        disabled(true);
    }

    @Override
    public void handleResult(Result result) {
        // The event fires only if JS registered a "result" listener. The payload holds the decoded
        // text under "result" and a value taken from the result's barcode format under "format".
        if (getDomObject().getEvents().contains("result")) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", result.getContents());
            map.put("format", result.getBarcodeFormat().b());

            fireEvent("result", map);
        }
    }
}

// Stand-in for the zbar camera scanner view. Plain: there is no camera here; it keeps its settings
// and state, and a decoded result (deliver) reaches the result handler while scanning.
package com.milavan.wireless.zbar;

import android.content.Context;
import android.widget.FrameLayout;

import c.a.a.b.a_2;

import java.util.List;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    public List<a_2> formats = a_2.t;
    public boolean flash;
    public boolean autoFocus = true;
    public boolean showFrame = true;
    public boolean cameraOn;
    public boolean scanning;
    private ResultHandler resultHandler;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setFormats(List<a_2> formats) {
        this.formats = formats;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void removeResultHandler() {
        resultHandler = null;
    }

    public void deliver(Result result) {
        if (cameraOn && scanning && resultHandler != null && formats.contains(result.getBarcodeFormat())) {
            resultHandler.handleResult(result);
        }
    }
}

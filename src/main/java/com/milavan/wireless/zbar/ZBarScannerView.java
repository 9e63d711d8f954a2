/*
 * Builds its own children: a SurfaceView for the preview and a centred bordered square over it.
 * startCamera opens the camera, applies flash and focus, attaches the surface and makes this view
 * the preview callback; startScan and stopScan only gate decoding while the preview keeps running.
 * setFormats sets the hints of the one shared reader, and each decoded code is mapped back through
 * FORMATS to values of a_2.t.
 */
package com.milavan.wireless.zbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import c.a.a.b.a_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The camera scan view: the camera's preview with a frame over it; while scanning, each preview
 * frame is decoded (ZXing) for the formats set, and a code found goes to the result handler.
 */
public class ZBarScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "ZBarScannerView";
    /** the scanner's formats by name, as ZXing knows them */
    private static final String[][] FORMATS = {{"CODABAR", "CODABAR"}, {"CODE39", "CODE_39"},
            {"QRCODE", "QR_CODE"}, {"CODE93", "CODE_93"}, {"CODE128", "CODE_128"}};

    private final SurfaceView preview;
    private final View frame;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Kept even with no camera open, and applied when one opens.
     */
    private boolean flash;
    private boolean autoFocus = true;
    private boolean scanning;
    private Camera camera;
    private ResultHandler resultHandler;

    public interface ResultHandler {
        void handleResult(Result result);
    }

    public ZBarScannerView(Context context) {
        super(context);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
        GradientDrawable border = new GradientDrawable();
        // 4 dp in pixels: at density 2 the stroke is 8 px.
        border.setStroke((int) (4 * context.getResources().getDisplayMetrics().density), Color.GREEN);
        frame = new View(context);
        frame.setBackground(border);
        // 240 dp: at density 3 each side is 720 px.
        int side = (int) (240 * context.getResources().getDisplayMetrics().density);
        addView(frame, new LayoutParams(side, side, Gravity.CENTER));
        setFormats(a_2.t);
    }

    public void setFormats(List<a_2> formats) {
        List<BarcodeFormat> zxing = new ArrayList<>();
        for (a_2 format : formats) {
            for (String[] names : FORMATS) {
                // Values with no row in FORMATS are skipped; a value whose b() is QRCODE becomes
                // BarcodeFormat.QR_CODE.
                if (names[0].equals(format.b())) zxing.add(BarcodeFormat.valueOf(names[1]));
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, zxing);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
        applyParameters();
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyParameters();
    }

    public void setShowFrame(boolean showFrame) {
        frame.setVisibility(showFrame ? VISIBLE : GONE);
    }

    public Camera getCamera() {
        return camera;
    }

    public void startCamera() {
        if (camera != null) return;
        try {
            // Gives the first back-facing camera, or null when there is none; a camera in use or
            // not permitted throws, which is logged and leaves camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera can't be opened", e);
        }
        if (camera == null) return;
        applyParameters();
        // A surface made before the camera opened was skipped by its callback, so it is attached
        // here.
        surfaceCreated(preview.getHolder());
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera == null) return;
        // Cleared before release so no frame is delivered for a released camera; nulling camera
        // lets startCamera open it again.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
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

    private void applyParameters() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Only a supported mode is set; otherwise the camera keeps its current one.
        if (flashModes != null && flashModes.contains(flashMode)) parameters.setFlashMode(flashMode);
        List<String> focusModes = parameters.getSupportedFocusModes();
        String focusMode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
        if (focusModes != null && focusModes.contains(focusMode)) parameters.setFocusMode(focusMode);
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A local copy, so a handler removed mid-frame is never used as null.
        ResultHandler handler = resultHandler;
        if (!scanning || handler == null || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole preview is decoded, not only the part under the frame; the source reads
            // the first width*height bytes, the Y plane of the default NV21 format.
            com.google.zxing.Result raw = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // ZXing's name finds its FORMATS row, then every a_2 in a_2.t whose b() matches gets a
            // result; this repeats on every frame while scanning, so a code kept in view is
            // reported again until stopScan.
            for (String[] names : FORMATS) {
                if (names[1].equals(raw.getBarcodeFormat().name())) {
                    for (a_2 format : a_2.t) {
                        if (format.b().equals(names[0])) handler.handleResult(new Result(raw.getText(), format));
                    }
                }
            }
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next
        } finally {
            // Clears the reader's state after success and failure alike.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a camera or a valid surface nothing is attached; startCamera calls this itself
        // after opening the camera.
        if (camera == null || holder.getSurface() == null || !holder.getSurface().isValid()) return;
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.e(TAG, "no preview display", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

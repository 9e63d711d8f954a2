/*
 * Tests the camera preview and the barcode decoder it uses. The first test plays the system's part
 * by calling the surface callbacks, so ScanPreview opens a shadow camera, then feeds it synthetic
 * NV21 frames whose capture strip carries a QR code and later a Code 128 code, idling the main
 * looper until a result arrives. The second test calls the decoder directly on a rotated barcode
 * that a single whole-frame pass misses, and on a thin blank strip. Synthetic frames are built by
 * drawing zxing's encoded bit matrix into grey bytes and placing them where ScanPreview cuts its
 * strip.
 */
package com.ixvoro.android.bscan.core.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

import app.barcode.decode.DecodeResult;
import app.barcode.decode.ZxingDecoder;

@RunWith(RobolectricTestRunner.class)
public class ScanPreviewTest {

    /** A grey picture (w x h, one byte a pixel) of the code, turned by deg about the centre. */
    static byte[] draw(BitMatrix code, int w, int h, double deg) {
        // Each output pixel's offset from the picture centre is rotated by deg into code
        // coordinates. Pixels landing on a set module get the dark value 20 and all others the
        // light 235. At 0 degrees pixel (x, y) reads module (x - w/2 + codeWidth/2, y - h/2 +
        // codeHeight/2), so the code sits centred.
        byte[] out = new byte[w * h];
        double c = Math.cos(Math.toRadians(deg)), s = Math.sin(Math.toRadians(deg));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - w / 2.0, dy = y - h / 2.0;
                int u = (int) Math.floor(c * dx + s * dy + code.getWidth() / 2.0);
                int v = (int) Math.floor(-s * dx + c * dy + code.getHeight() / 2.0);
                boolean black = u >= 0 && v >= 0 && u < code.getWidth() && v < code.getHeight() && code.get(u, v);
                out[y * w + x] = (byte) (black ? 20 : 235);
            }
        }
        return out;
    }

    /**
     * An NV21 preview frame whose capture area (the strip ScanPreview cuts out and turns a quarter
     * clockwise, as the camera lies in a portrait screen) shows the code.
     */
    static byte[] frame(ScanPreview preview, Camera.Size size, BarcodeFormat format, String text) throws Exception {
        // Sizes the capture strip in camera pixels, with the sensor lying across a portrait
        // screen: screen width is scaled by preview height over display width, and capture height
        // by preview width over display height. For example, a 1080 px screen on a 720-row preview
        // gives w = 1080 * 720 / 1080 = 720.
        int w = preview.screenWidth * size.height / preview.displayMetrics.widthPixels;
        int h = preview.captureHeight * size.width / preview.displayMetrics.heightPixels;
        // A QR code is encoded square at h by h; linear formats are encoded to the full w by h.
        byte[] area = draw(new MultiFormatWriter().encode(text, format, format == BarcodeFormat.QR_CODE ? h : w, h), w, h, 0);
        // The Y plane is width times height bytes and the interleaved chroma adds half that again;
        // 128 fills it with neutral grey and no colour.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Strip pixel (x, y) goes to camera row size.height - x - 1, column y, a quarter
                // turn the other way, so ScanPreview's clockwise turn brings it back upright. For
                // example x = 0 lands on the last camera row.
                nv21[(size.height - x - 1) * size.width + y] = area[y * w + x];
            }
        }
        return nv21;
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time because
     * the callback is posted there. It asserts nothing; a timeout shows up as the next get(0)
     * failing.
     */
    static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraFramesDecodeQrAndCode128() throws Exception {
        ScanPreview preview = new ScanPreview(RuntimeEnvironment.getApplication());
        List<Object> results = new ArrayList<>();
        preview.setCallback((result, bitmap, previewBitmap) -> results.add(result));
        preview.setNeedPicture(true);
        // the system creates the preview's surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera is opened while the surface is being created, so it is non-null only after
        // the callbacks above.
        Camera camera = preview.getCamera();
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(preview, size, BarcodeFormat.QR_CODE, "QR-7001"));
        waitFor(results);
        assertEquals("QR-7001", ((Result) results.get(0)).getText());
        // an accepted result pauses the preview until resume()
        assertTrue(preview.stopped);

        results.clear();
        preview.resume();
        // Decoding resumes only after resume(); a frame sent while the preview was stopped would
        // not be accepted.
        shadowOf(camera).invokePreviewCallback(frame(preview, size, BarcodeFormat.CODE_128, "SF1234567890"));
        waitFor(results);
        assertEquals(BarcodeFormat.CODE_128, ((Result) results.get(0)).getBarcodeFormat());
        assertEquals("SF1234567890", ((Result) results.get(0)).getText());

        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Destroying the surface both releases the camera and drops the preview's reference to it.
        assertNull(preview.getCamera());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void skewedBarcodeMissedOnTheWholeFrameDecodesThroughCells() throws Exception {
        BitMatrix code = new MultiFormatWriter().encode("PKG-2024-0001", BarcodeFormat.CODE_128, 400, 50);
        // A 400 by 50 px Code 128 is turned 25 degrees inside a 640 by 480 frame, too skewed for
        // one pass over the whole frame.
        byte[] data = draw(code, 640, 480, 25);
        ZxingDecoder decoder = new ZxingDecoder();
        assertNull(decoder.decodeLuminance(new PlanarYUVLuminanceSource(data, 640, 480, 0, 0, 640, 480, false)));

        DecodeResult result = decoder.decode(data, 640, 480);
        assertEquals("PKG-2024-0001", ((Result) result.result).getText());
        // cut into cells, straightened and decoded again
        assertNotNull(result.rectifiedImage);

        // a thin strip is cut into one row of cells instead of dividing by zero
        byte[] strip = new byte[800 * 30];
        java.util.Arrays.fill(strip, (byte) 235);
        DecodeResult none = decoder.decode(strip, 800, 30);
        assertNull(none.result);
        assertNotNull(none.originalImage);
    }
}

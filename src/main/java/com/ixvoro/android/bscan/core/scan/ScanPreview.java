/*
 * Shows a camera preview inside this layout and keeps decoding barcodes from a horizontal strip of
 * the screen until a result is accepted. When the surface is created the camera is opened and
 * configured, preview and periodic autofocus start, and resume requests the first frame. Each
 * frame comes through the one-shot onPreviewFrame, is decoded on the executor by decodeCell
 * (screen strip mapped to preview coordinates, rotateCrop, then the decoder), and either triggers
 * another frame request or is posted as a ScanResult to PreviewHandler. The handler asks the
 * callback's compare; true pauses scanning, false requests the next frame. The stopped and
 * autoFocusing flags are plain fields read and written by camera callbacks, executor threads and
 * the timer thread.
 */
package com.ixvoro.android.bscan.core.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.image.compare.BitmapComparator;
import app.barcode.decode.DecodeResult;
import app.barcode.decode.ImageDecoder;
import app.barcode.decode.ZxingDecoder;
import app.log.ErrorLogUtil;
import app.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * 相机功能View
 * 封装相机的基本功能，并且控制是否采用
 */
@SuppressWarnings("ALL")
public class ScanPreview extends FrameLayout implements Camera.AutoFocusCallback, Camera.PreviewCallback {
    private static final String TAG = "ScanPreview";
    /**
     * Set by pause and close, cleared by resume; checked before each frame request and in
     * onPreviewFrame both before and after decoding, so a frame already in flight when scanning
     * pauses is dropped.
     */
    public boolean stopped;
    /**
     * Opened in surfaceCreated and set to null by close; requestPreviewFrame checks it for null
     * before requesting a frame.
     */
    public Camera camera;
    /**
     * Created only after the camera has been opened; close removes its pending messages and sets
     * it to null.
     */
    public PreviewHandler scanHandler;
    /**
     * 是否希望对焦区域有改动
     */
    public boolean enableFocusArea = false;
    /**
     * 对焦间隔 单位毫秒
     */
    public int autoFocusInterval = 1500;
    /**
     * 上次自动对焦开始时间
     */
    public Date autoFocusStartTime = new Date();
    /**
     * 解码监听器
     */
    public BitmapComparator callback;
    /**
     * 预览图片旋转角度
     */
    public int displayOrientation = 90;
    /**
     * Single-thread scheduler that calls startAutoFocus every autoFocusInterval milliseconds;
     * startAutoFocusTimer only replaces it when it is null or shut down.
     */
    public ScheduledExecutorService autoFocusTimer;
    /**
     * 是希望在扫码结果回调中有图片
     */
    public boolean needPicture;
    /**
     * 是否需要预览图片
     */
    public boolean needPreviewPic = false;
    /**
     * 预览尺寸
     */
    public Camera.Size previewSize;
    /**
     * 预览图片压缩质量
     */
    public int previewPicQuality = 100;
    /**
     * 解码线程池
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 正在自动分析图片对焦中
     */
    public boolean autoFocusing;
    /**
     * 上次收到当图片数据时间
     */
    public Date lastFrameTime = new Date();
    /**
     * 解码器
     */
    public ImageDecoder decoder = new ZxingDecoder();
    /**
     * Width in pixels of the scan strip passed to decodeCell; the constructor sets it to the full
     * display width.
     */
    public int screenWidth;
    public int leftOffset;
    public DisplayMetrics displayMetrics;
    /**
     * Top edge and height of the scan strip in pixels; the setters below take dip values and
     * convert them.
     */
    public int captureTopOffset;
    public int captureHeight;
    /**
     * Replaced by the original image of every decoded frame, whether or not a code was found in
     * it.
     */
    public Mat lastFrame;

    /**
     * 构造函数
     */
    public ScanPreview(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    public ScanPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public ScanPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                       int arg3) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Configuration comes before startPreview because the preview size cannot be
                    // changed while a preview is running; previewSize is then cleared so
                    // decodeCell reads the size of the newly configured camera.
                    camera = Camera.open();
                    camera.setPreviewDisplay(holder);
                    configureCamera();
                    scanHandler = new PreviewHandler(ScanPreview.this);
                    camera.startPreview();
                    previewSize = null;
                    // The timer also fires at once with zero delay, but the autoFocusing flag
                    // makes that second call return while this focus is pending; resume then
                    // starts the frame loop.
                    startAutoFocus();
                    startAutoFocusTimer();
                    resume();
                } catch (Exception e) {
                    // Any failure here is only logged, so the view can be left with a camera
                    // opened but no preview or handler.
                    ErrorLogUtil.error(TAG, "surfaceCreated init ", e);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
                LogUtil.debug(TAG, "surfaceDestroyed", null);
                // Releases the camera, timer and pending messages whenever the surface goes away;
                // a new surface reopens everything.
                close();
            }

        });
        displayMetrics = context.getResources().getDisplayMetrics();
        leftOffset = 0;
        captureTopOffset = 0;
        screenWidth = displayMetrics.widthPixels;
        //默认取屏幕宽度25%的高度
        captureHeight = screenWidth / 4;
    }

    /**
     * 将DIP或DP值转换为PX值，保证尺寸大小不变
     */
    public static int dipToPx(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel; 100 dip at density 2.75 gives 275.5, truncated
        // to 275.
        return (int) (dipValue * metrics.density + 0.5f);
    }

    public void setNeedPicture(boolean needPicture) {
        this.needPicture = needPicture;
    }

    /**
     * 设置是否需要预览图片
     */
    public void setNeedPreviewPic(boolean needPreviewPic) {
        this.needPreviewPic = needPreviewPic;
    }

    /**
     * 设置预览图片的压缩质量，范围0-100
     */
    public void setPreviewPicQuality(int previewPicQuality) {
        this.previewPicQuality = previewPicQuality;
    }

    /**
     * 设置自动对焦的间隔（毫秒）
     */
    public void setAutofocusInterval(int autofocusInterval) {
        this.autoFocusInterval = autofocusInterval;
    }

    /**
     * 设置监听器
     */
    public void setCallback(BitmapComparator callback) {
        this.callback = callback;
    }

    /**
     * 设置预览图片旋转角度
     */
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    /**
     * 是否希望对焦区域有改动
     */
    public void setEnableFocusArea(boolean autoFocusAreaEnabled) {
        this.enableFocusArea = autoFocusAreaEnabled;
    }

    /**
     * Takes the height in dip; decodeCell and computeFocusRect read the converted pixel value.
     */
    public void setCaptureHeight(int capHeight) {
        captureHeight = ScanPreview.dipToPx(getContext(), capHeight);
    }

    public void setCaptureTopOffset(int captureTopOffset) {
        this.captureTopOffset = ScanPreview.dipToPx(getContext(), captureTopOffset);
    }

    public void setDecoder(ImageDecoder decoder) {
        this.decoder = decoder;
    }


    /**
     * Holds the view only weakly so queued messages do not keep it alive; the no-argument Handler
     * constructor binds it to the looper of the thread that runs surfaceCreated.
     */
    public static class PreviewHandler extends Handler {
        public final WeakReference<ScanPreview> previewRef;

        public PreviewHandler(ScanPreview preview) {
            previewRef = new WeakReference<ScanPreview>(preview);
        }

        @Override
        public void handleMessage(Message message) {
            ScanPreview preview = previewRef.get();
            if (preview == null) {
                ErrorLogUtil.warn(TAG, "scanhandler can't get preview reference");
                return;
            }
            // 1：解码结果消息
            if (message.what == 1) {
                ScanResult result = (ScanResult) message.obj;
                boolean accept = false;
                // A missing result or callback counts as a rejection, so the loop simply asks for
                // another frame.
                if (result == null || result.result == null || preview.callback == null) {
                    accept = false;
                } else {
                    accept = preview.callback.compare(result.result.result, result.bitmap, result.previewBitmap);
                }
                // Accepting pauses scanning until resume is called; rejecting keeps the one-shot
                // frame loop going.
                if (accept) {
                    preview.pause();
                } else {
                    preview.requestPreviewFrame();
                }

            }
        }
    }

    /**
     * 获取最适合设置的预览图像分辨率
     */
    public final Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes1, Camera.Size previewSize) {
        // Among supported sizes whose pixel area lies between 153600 and 921600, picks the one
        // whose area is closest to the view's area, stopping early on an exact match; aspect ratio
        // is not compared. With a 1080x1920 view (2073600), 1280x720 (921600) beats 960x720
        // (691200). If the list is empty or nothing is in range, the current preview size is
        // returned; before layout the view area is 0, so the smallest valid size wins.
        Camera.Size optimalSize = previewSize;
        if (sizes1 != null && !sizes1.isEmpty()) {
            final long VALID_MIN_SIZE = 480 * 320;
            final long VALID_MAX_SIZE = 960 * 960;
            int w = super.getWidth();
            int h = super.getHeight();
            double preScale = w * h;
            int availSize = Integer.MAX_VALUE;
            for (Camera.Size size : sizes1) {
                double curScale = size.width * size.height;
                if (curScale >= VALID_MIN_SIZE && curScale <= VALID_MAX_SIZE) {
                    if (curScale == preScale) {
                        optimalSize = size;
                        break;
                    }
                    if (Math.abs(preScale - curScale) < availSize) {
                        optimalSize = size;
                        availSize = (int) Math.abs(preScale - curScale);
                    }
                }
            }
        }
        return optimalSize;
    }

    /**
     * 解码获得图片中的二维码或条码
     *
     * @param x      扫码区左上角顶点x值
     * @param y      扫码区左上角顶点y值
     */
    @NonNull
    public final DecodeResult decodeCell(Camera camera, byte[] data, int x, int y, int width, int height) {
        // Preview frames are landscape while the screen is portrait, so screen x and width scale
        // by preview height over display width, and y and height by preview width over display
        // height. With a 1280x720 preview on a 1080x1920 display, a strip at 0,0 sized 1080x270
        // becomes 720x180. Any failure returns an empty DecodeResult rather than null.
        try {
            Date start = new Date();
            if (previewSize == null) {
                previewSize = camera.getParameters().getPreviewSize();
            }
            byte[] srcData = data;
            //将屏幕上的识别区域换算成预览图像中的识别区域
            x = x * previewSize.height / displayMetrics.widthPixels;
            y = y * previewSize.width / displayMetrics.heightPixels;
            width = width * previewSize.height / displayMetrics.widthPixels;
            height = height * previewSize.width / displayMetrics.heightPixels;
            final byte[] rotatedData = rotateCrop(srcData, previewSize.width, previewSize.height, x, y, width, height);
            DecodeResult result = decoder.decode(rotatedData, width, height);
            ErrorLogUtil.warn(TAG, "decodeCell total use time:" + (new Date().getTime() - start.getTime()));
            return result;
        } catch (Exception e) {
            ErrorLogUtil.error(TAG, "decodeCell error", e);
            return new DecodeResult();
        }
    }

    /**
     * Reads only the first srcWidth*srcHeight bytes, the luminance plane that leads a frame in the
     * camera's default NV21 format, and returns one byte per pixel. Output column x comes from
     * source row srcHeight-left-x-1 and output row y from source column top+y; with srcHeight 720
     * and left 0, x=0 reads row 719. Callers must keep left+width within srcHeight and top+height
     * within srcWidth, or indexing fails.
     */
    public static byte[] rotateCrop(byte[] src, int srcWidth, int srcHeight, int left, int top, int width, int height) {
        byte[] dst = new byte[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                //顺时针旋转90度
                dst[y * width + x] = src[(srcHeight - left - x - 1) * srcWidth + (top + y)];
            }
        }
        return dst;
    }

    /**
     * 发起一次自动对焦
     */
    public final void startAutoFocus() {
        LogUtil.warn(TAG, "AutoFocus start");
        // Allows only one outstanding focus request; the flag is cleared in onAutoFocus, or here
        // when autoFocus throws, as it does once the camera is null after close.
        if (autoFocusing) {
            return;
        }
        try {
            autoFocusStartTime = new Date();
            autoFocusing = true;
            camera.autoFocus(this);
        } catch (Exception df) {
            autoFocusing = false;
        }
    }


    /**
     * 请求一帧图片数据
     */
    public final void requestPreviewFrame() {
        // A one-shot callback delivers a single frame, so every path that wants to keep scanning
        // must call this again: resume, a rejected result, a frame without a code, or a decode
        // error.
        try {
            if (!stopped && camera != null) {
                camera.setOneShotPreviewCallback(this);
            }

        } catch (Exception e) {
            ErrorLogUtil.warn(TAG, "previewFrame error", e);
        }
    }

    /**
     * 配置相机参数
     */
    public final void configureCamera() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            List<String> modes = parameters.getSupportedFocusModes();
            // 1：如果支持就设置自动对焦；
            if (modes != null) {
                // Preference order is plain auto focus, then continuous picture, then continuous
                // video; if none is supported the focus mode is left unchanged.
                if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }


            LogUtil.debug(TAG, "parameters.getMaxNumFocusAreas() : " + parameters.getMaxNumFocusAreas());
            // 2：如果支持，就将扫码区域设为对焦区域；
            if (enableFocusArea && parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                Rect areaRect1 = computeFocusRect();
                // Weight 1000 is the top of the camera's 1 to 1000 area weight range, and a single
                // area holds the whole strip.
                focusAreas.add(new Camera.Area(areaRect1, 1000)); // setting weight to 1000
                parameters.setFocusAreas(focusAreas);
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    ErrorLogUtil.warn(TAG, "configureCamera focus area rejected", e);
                    parameters.setFocusAreas(null);
                }
            }
            // A rejected focus area is dropped and the other parameters are still applied; any
            // other exception is logged, and then neither the parameters nor the display
            // orientation are applied.
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation);
        } catch (Exception e) {
            ErrorLogUtil.error(TAG, "configureCamera error", e);
        }
    }

    /**
     * 启动定时自动对焦
     */
    public final void startAutoFocusTimer() {
        if (autoFocusTimer == null || autoFocusTimer.isShutdown() || autoFocusTimer.isTerminated()) {
            autoFocusTimer = Executors.newScheduledThreadPool(1);
            // The interval is read only here, so setAutofocusInterval takes effect only after
            // close and a new surface recreate the timer.
            autoFocusTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    startAutoFocus();
                }
            }, 0, autoFocusInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 计算对焦区位置
     */
    public final Rect computeFocusRect() {
        // Maps the scan strip into the camera's -1000 to 1000 focus coordinates and clamps only
        // the sides that can overflow. With a 1080x1920 display, zero offsets and a 270 px strip:
        // captureLeft -540 and captureRight 540 give -1000 and 1000, captureButtom -960 gives
        // -1000, and captureTop -690 gives -718 after integer division.
        int halfHeight = displayMetrics.heightPixels / 2;
        int halfWidth = displayMetrics.widthPixels / 2;
        int captureLeft = halfWidth - leftOffset - screenWidth;
        int captureRight = captureLeft + screenWidth;
        int captureButtom = captureTopOffset - halfHeight;
        int captureTop = captureButtom + captureHeight;
        int left = captureLeft * 2000 / displayMetrics.widthPixels;
        int right = captureRight * 2000 / displayMetrics.widthPixels;
        int top = captureButtom * 2000 / displayMetrics.heightPixels;
        int bottom = captureTop * 2000 / displayMetrics.heightPixels;
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        Rect areaRect1 = new Rect(left, top, right, bottom);
        LogUtil.debug(TAG, "focus rect, " + areaRect1);
        return areaRect1;
    }

    /**
     * 继续预览
     */
    public void resume() {
        // Clearing the flag before requesting a frame is required, since requestPreviewFrame does
        // nothing while stopped.
        stopped = false;
        requestPreviewFrame();
    }

    /**
     * 暂停预览
     */
    public void pause() {
        // Only sets the flag; a frame already requested still arrives and is discarded in
        // onPreviewFrame.
        stopped = true;
    }

    public Camera getCamera() {
        return camera;
    }

    public ImageDecoder getDecoder() {
        return decoder;
    }

    /**
     * 释放Camera
     */
    public final void close() {
        // Handler messages are cleared first so no decoded result reaches the callback after
        // close; the timer is stopped before the camera is released, and autoFocusing is reset so
        // focusing works again once the camera is reopened.
        try {
            stopped = true;
            if (scanHandler != null) {
                scanHandler.removeMessages(1);
                scanHandler.removeCallbacksAndMessages(null);
                scanHandler = null;
            }

            if (autoFocusTimer != null) {
                autoFocusTimer.shutdownNow();
                autoFocusTimer = null;
            }

            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            autoFocusing = false;

        } catch (Exception e) {
            ErrorLogUtil.error(TAG, "CameraView.close", e);
        }

    }

    /**
     * 自动对焦完毕回调
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        LogUtil.warn(TAG, "onAutoFocus success:" + success + "  use time:" + (new Date().getTime() - autoFocusStartTime.getTime()));
        autoFocusing = false;
        // A failed focus is retried at once; a successful one waits for the next timer tick.
        if (!success) {
            startAutoFocus();
        }
    }

    /**
     * 获取到一帧图片数据回调
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        Date date = new Date();
        LogUtil.warn(TAG, "onPreviewFrame, from last frame use:" + (date.getTime() - lastFrameTime.getTime()));
        lastFrameTime = date;
        if (stopped) {
            return;
        }
        // Decoding runs on the cached pool so the camera callback returns quickly; the next frame
        // is only requested after this frame's decode finishes.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DecodeResult result = decodeCell(camera, data, leftOffset, captureTopOffset, screenWidth, captureHeight);
                    // Checked again because pause or close may happen while the decode runs.
                    if (stopped) {
                        return;
                    }
                    lastFrame = result.originalImage;
                    if (result.result == null) {
                        requestPreviewFrame();
                    } else {
                        //保存原图
                        ScanResult scanResult = new ScanResult();
                        scanResult.result = result;
                        if (needPicture && result.originalImage != null) {
                            // The bitmap is created only when pictures were requested and the
                            // decoder produced an original image, then filled from that image.
                            android.graphics.Bitmap bm = Bitmap.createBitmap(result.originalImage.h(), result.originalImage.c(), android.graphics.Bitmap.Config.RGB_565);
                            Utils.matToBitmap(result.originalImage, bm);
                            scanResult.bitmap = bm;
                        }
                        // Re-encodes the whole preview frame to JPEG at previewPicQuality and
                        // decodes it back, giving the callback a full-frame bitmap alongside the
                        // strip.
                        if (needPreviewPic) {
                            Camera.Parameters parameters = camera.getParameters();
                            int width = parameters.getPreviewSize().width;
                            int height = parameters.getPreviewSize().height;

                            YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            yuv.compressToJpeg(new Rect(0, 0, width, height), previewPicQuality, out);

                            byte[] bytes = out.toByteArray();
                            scanResult.previewBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        }
                        Message message = scanHandler.obtainMessage();
                        message.obj = scanResult;
                        // Code 1 is the only message PreviewHandler acts on; the decision to pause
                        // or continue is made there.
                        message.what = 1;
                        scanHandler.sendMessage(message);

                    }
                } catch (Exception e) {
                    // Any error in the worker still requests a new frame, so scanning continues.
                    requestPreviewFrame();
                }
            }
        });
    }

    /**
     * Carries a decode result from the worker thread to PreviewHandler; bitmap stays null unless
     * needPicture is set and an original image exists, and previewBitmap stays null unless
     * needPreviewPic is set.
     */
    public static class ScanResult {
        public DecodeResult result;
        public Bitmap bitmap;
        public Bitmap previewBitmap;
    }
}

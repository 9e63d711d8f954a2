/*
 * Runs an in-app update cycle against a remote API. A single shared instance is first initialized
 * with details of the installed package. It then posts a version check and downloads either a
 * binary patch or a full APK into app-private storage. Init, check and download each run as tasks
 * on one single-thread executor, so they execute one at a time in the order queued. These tasks
 * share the state field and the UpdateInfo from the last check: startDownload needs a check that
 * reported an update, and checkUpdate needs init to have finished. A download is reported complete
 * only after its MD5 and signing certificates match, and listener callbacks arrive on the main
 * thread.
 */
package app.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.file.digest.FileMd5;

import com.ixvoro.android.appupdate.FileProviderUtil;
import com.ixvoro.android.bsdiff.BsDiffJNI;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App update manager.
 * Version server，
 * download  apk or patch
 * check  apk MD5 ，
 * patch  & validate new apk file；
 * <p>
 * App update steps：
 * 1. Check APP version，
 * 2. Download update，
 * 3. MD5  check,
 * 4、Merge & validate new apk file 。
 * <p>
 * The current version of App update plugin supports custom apply API server address.
 */

public class AppUpdater {

    /**
     * Update  state  unknown
     **/
    public static final int STATE_UNKNOWN = -1;

    /**
     * Update  state  checking
     **/
    public static final int STATE_CHECKING = 1;

    /**
     * Update  state  check complete
     **/
    public static final int STATE_CHECK_COMPLETE = 2;


    /**
     * Update  state  check failed
     **/
    public static final int STATE_CHECK_FAILED = 3;

    /**
     * Update  state DOWNLOADING
     **/
    public static final int STATE_DOWNLOADING = 4;

    /**
     * Update  state  download complete
     **/
    public static final int STATE_DOWNLOAD_COMPLETE = 5;

    /**
     * Update  state download failed
     **/
    public static final int STATE_DOWNLOAD_FAILED = 6;

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    public static volatile AppUpdater __instance;
    /**
     * Replaced by each check whose response parses and null before that; the download, file-name
     * and URI methods need it set.
     */
    public UpdateInfo updateInfo;
    /**
     * Joined to checkUpdatePath and downloadPath by plain string concatenation, so it must end
     * with a path separator.
     */
    public String apiUrl = "http://www.auto-update-apk.com/check";
    /**
     * 检测更新接口
     **/
    public String checkUpdatePath = "v1/ApkCheckUpdateService/ApkCheckUpdate";
    /**
     * 更新包下载接口
     **/
    public String downloadPath = "v1/ApkCheckUpdateService/ApkDownloadUpdateFile";

    /**
     * Application context set by init; every file, package and signature lookup goes through it.
     */
    public Context context;

    /**
     * 内部包名
     **/
    public String packageName;
    /**
     * 软件内部版本号
     **/
    public int versionCode;

    /**
     * 向服务器发送检测更新时发送的子版本号
     **/
    public int subVersion;

    /**
     * apk文件md5 值
     **/
    public String apkMd5;

    /**
     * 设备唯一ID
     **/
    public int deviceId;

    /**
     * 日志开关
     **/
    public boolean debugEnabled;

    /**
     * 进度、状态提示接口
     **/
    public UpdateListener listener;

    /**
     * 线程处理类
     **/
    public Executor executor;

    /**
     * 是否初始化完成
     **/
    public boolean initialized;

    /**
     * 站点编码，可为空
     **/
    public String siteCode;

    /**
     * 主线程handler
     **/
    public Handler mainHandler;

    /**
     * 原客户端apk文件地址
     **/
    public String apkSourcePath;

    /**
     * 当前 更新状态
     **/
    public int state = STATE_UNKNOWN;

    /**
     * 是否停止下载
     **/
    public boolean downloadCancelled;

    public AppUpdater() {
        // A single-thread executor makes init, check and download tasks run strictly one after
        // another.
        executor = Executors.newSingleThreadExecutor();
        new ArrayList<>();
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AppUpdater getInstance() {
        if (__instance == null) {
            synchronized (AppUpdater.class) {
                if (__instance == null) {
                    __instance = new AppUpdater();
                }
            }
        }
        return __instance;
    }

    /**
     * 获取服务器端检测更新回调结果对象
     * 未检测更新或者服务器未返回，会为空
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Adds subVersion as ten-thousandths, e.g. versionCode 12 with subVersion 5000 gives 12 + 0.5,
     * sent as "12.5"; a zero or negative subVersion gives just "12".
     */
    public String getVersionString() {
        return subVersion <= 0 ? String.valueOf(versionCode) : String.valueOf(versionCode + subVersion / 10000d);
    }

    /**
     * 检测是否有下载到本地的安装包
     *
     * @return true 表示有安装包且校验通过  false 表示没有安装包
     */
    public boolean isAppDownloaded() {
        try {
            if (updateInfo == null) {
                return false;
            }
            // Looks only in the app's private files directory, under the name from the last check.
            File file = context.getFileStreamPath(getApkFileName());
            // A file whose MD5 differs from the server's, such as a partial download, counts as
            // not downloaded.
            return file.exists() && updateInfo.apkFileMd5.equalsIgnoreCase(FileMd5.md5Hex(file.getAbsolutePath()));
        } catch (Throwable e) {
            logError(e, "is app downloaded exception");
            return false;
        }
    }

    /**
     * Runs on the executor; tries a patch first, falls back to the full APK and reports the
     * outcome through the listener. Returns true only when a verified APK is in place.
     */
    public boolean downloadUpdate() {
        try {
            notifyDownloading();
            // Long read and write timeouts because the response body can be a whole APK file.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).writeTimeout(300, TimeUnit.SECONDS).build();
            Uri downloadUri = Uri.parse(apiUrl + downloadPath);
            // The device ID is sent as eight zero-padded hex digits, and a null siteCode is sent
            // as an empty value.
            String downloadUrl = downloadUri.buildUpon().appendQueryParameter("pkgname", packageName).appendQueryParameter("revision", getVersionString()).appendQueryParameter("md5", apkMd5).appendQueryParameter("id", String.format("%08x", deviceId)).appendQueryParameter("apkmd5", apkMd5).appendQueryParameter("SystemVersion", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE).appendQueryParameter("siteCode", siteCode == null ? "" : siteCode).toString();
            // ver=2 asks for the patch variant; the response's Content-Type then decides which
            // handler processes the body.
            String patchUrl = Uri.parse(downloadUrl).buildUpon().appendQueryParameter("ver", String.valueOf(2)).toString();
            Request patchRequest = new Request.Builder().url(patchUrl).build();
            Response patchResponse = okHttpClient.newCall(patchRequest).execute();
            // 优先下载差分包
            try {
                // A body without a Content-Type throws here; the catch below turns that, and any
                // handler failure, into the full-APK fallback.
                String type = patchResponse.body().contentType().toString();
                log("ver:2 ", type);
                if ("application/x-patch".equalsIgnoreCase(type) && downloadPatch(patchResponse)) {
                    notifyDownloadComplete();
                    return true;
                } else if ("application/vnd.android.package-archive".equalsIgnoreCase(type) && downloadApk(patchResponse)) {
                    notifyDownloadComplete();
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Released before the second request so the first connection is not left open,
            // whichever branch fell through.
            closeQuietly(patchResponse);
            // ver=1 requests the full APK; no Content-Type check is made on this response.
            String apkUrl = Uri.parse(downloadUrl).buildUpon().appendQueryParameter("ver", String.valueOf(1)).toString();
            Request apkRequest = new Request.Builder().url(apkUrl).build();
            Response apkResponse = okHttpClient.newCall(apkRequest).execute();
            if (downloadApk(apkResponse)) {
                notifyDownloadComplete();
                return true;
            }
            // Reached when the full APK also failed its length, MD5, signature or permission
            // checks.
            notifyDownloadFailed("App download fail  ", null);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyDownloadFailed("App download exception ", e);
        }
        return false;
    }

    /**
     * Rebuilds the new APK from the installed one: downloads the patch, checks its MD5, applies it
     * with bspatch, then checks the result's MD5 and signing certificates. Any failure or
     * exception yields false, so downloadUpdate falls back to the full APK.
     */
    public boolean downloadPatch(Response response) {
        try {
            log("start download patch file");
            // MODE_PRIVATE truncates any earlier file with the same name.
            FileOutputStream patchFileOutputStream = context.openFileOutput(updateInfo.patchFileName, Context.MODE_PRIVATE);
            boolean patchOk = writeBody(response.body(), patchFileOutputStream, updateInfo.patchFileName);
            if (!patchOk) {
                log("download patch file fail");
                return false;
            }
            // writeBody has already closed the stream, so the file is complete on disk before it
            // is hashed.
            File patchFile = context.getFileStreamPath(updateInfo.patchFileName);
            String patchFileMd5 = FileMd5.md5Hex(patchFile.getAbsolutePath());
            if (!updateInfo.patchFileMd5.equalsIgnoreCase(patchFileMd5)) {
                log("check patch file md5 fail", updateInfo.patchFileMd5, patchFileMd5);
                if (!patchFile.delete())
                    log("patch file delete fail");
                return false;
            }
            File newApkFile = context.getFileStreamPath(getApkFileName());
            BsDiffJNI bsDiffJNI = new BsDiffJNI();
            // The base is the installed APK recorded by init. Output goes straight to the final
            // APK name, so a successful patch needs no rename. A non-zero result counts as
            // failure.
            int patchResult = bsDiffJNI.bspatch(apkSourcePath, newApkFile.getAbsolutePath(), patchFile.getAbsolutePath());
            if (patchResult != 0) {
                log("patch origion apk fail:" + patchResult);
                if (!patchFile.delete())
                    log("patch file delete fail");
                return false;
            }
            // Checking the patched output against the full APK's MD5 catches a patch that was
            // built for a different base APK.
            String newApkFileMd5 = FileMd5.md5Hex(newApkFile.getAbsolutePath());
            if (!newApkFileMd5.equalsIgnoreCase(updateInfo.apkFileMd5)) {
                log("check new apk  file md5 fail", updateInfo.apkFileMd5, newApkFileMd5);
                if (!patchFile.delete())
                    log("patch file delete fail");
                if (!newApkFile.delete())
                    log("new apk file delete fail");
                return false;
            }
            // Rejects an APK whose package name differs or whose certificates are not exactly
            // those of the installed app.
            if (!matchesInstalledSignature(newApkFile)) {
                log("check new apk file signature fail");
                if (!patchFile.delete())
                    log("patch file delete fail");
                context.deleteFile(getApkFileName());
                return false;
            }
            // The patch file is no longer needed once the new APK is verified.
            if (!patchFile.delete())
                log("patch file delete fail");
            // ownerOnly false grants execute, then read, to all users. Read is tried only if
            // execute succeeded, and either failure discards the APK.
            boolean executable = newApkFile.setExecutable(true, false);
            boolean readable = executable && newApkFile.setReadable(true, false);
            if (!executable || !readable) {
                context.deleteFile(getApkFileName());
                log("set apk file executable or readable fail");
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            logError(e, "download diff apk fail ");
            return false;
        }
    }

    /**
     * Streams a full APK body to the final file name, then applies the same MD5, signature and
     * permission checks as the patch path, deleting the file on any failure. I/O errors propagate
     * to the caller.
     */
    public boolean downloadApk(Response response) throws Exception {
        log("start download apk file");
        FileOutputStream apkFileOutputStream = context.openFileOutput(getApkFileName(), Context.MODE_PRIVATE);
        boolean apkOk = writeBody(response.body(), apkFileOutputStream, getApkFileName());
        if (!apkOk) {
            log("download apk file fail");
            return false;
        }
        File newApkFile = context.getFileStreamPath(getApkFileName());
        String newApkFileMd5 = FileMd5.md5Hex(newApkFile.getAbsolutePath());
        // The comparison ignores case, so the server may send its hex digest in upper or lower
        // case.
        if (!updateInfo.apkFileMd5.equalsIgnoreCase(newApkFileMd5)) {
            context.deleteFile(getApkFileName());
            log("check  apk file md5 fail", updateInfo.apkFileMd5, newApkFileMd5);
            return false;
        }
        if (!matchesInstalledSignature(newApkFile)) {
            context.deleteFile(getApkFileName());
            log("check  apk file signature fail");
            return false;
        }
        boolean executable = newApkFile.setExecutable(true, false);
        boolean readable = executable && newApkFile.setReadable(true, false);
        if (!executable || !readable) {
            context.deleteFile(getApkFileName());
            log("set apk file executable or readable fail");
            return false;
        }
        return true;
    }

    /**
     * Both the archive and the installed package must report certificates. Comparing them as sets
     * ignores order but requires the same members on each side.
     */
    private boolean matchesInstalledSignature(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, has no certificates or belongs to another package
        // fails without querying the installed app.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            // NameNotFoundException, thrown when packageName is not installed, is treated as a
            // mismatch.
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the body into the given stream while posting whole-percent progress, and closes both
     * ends in every case. If a known Content-Length was not fully received, for example after
     * cancellation, it deletes fileName and returns false; when the length is unknown, any amount
     * is accepted.
     */
    public boolean writeBody(ResponseBody body, FileOutputStream fileOutputStream, String fileName) throws Exception {
        InputStream inputStream = body.byteStream();
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[8192];
            int offset;
            // Content-Length of the response, or -1 when the server sends none.
            long total = body.contentLength();
            long downloadLength = 0;
            long previousProgress = 0;
            // downloadCancelled is checked before each read, so cancellation takes effect within
            // one 8 KB chunk.
            while (!downloadCancelled && (offset = inputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, offset);
                downloadLength += offset;
                // The percentage is truncated: with total 20000, the first 8192 bytes give 40.96,
                // reported as 40.
                long currentProgress = (long) (downloadLength * 100.0D / total);
                // A callback is posted only when the whole percent changes, which keeps
                // main-thread messages to about one per percent.
                if (previousProgress != currentProgress) {
                    notifyProgress(currentProgress);
                    previousProgress = currentProgress;
                }
            }
            // Flushed before the length check so the file holds everything that was read, even if
            // it is then deleted.
            bufferedOutputStream.flush();
            // Applies only when the length is known; e.g. total 20000 with 15000 bytes received
            // deletes the file and returns false.
            if (total > 0 && (downloadLength == 0 || downloadLength != total)) {
                context.deleteFile(fileName);
                return false;
            } else {
                return true;
            }
        } finally {
            // Closing the buffered stream also closes the FileOutputStream the caller opened.
            closeQuietly(inputStream);
            closeQuietly(bufferedOutputStream);
        }
    }

    /**
     * Like the other notify methods, it sets state at once on the calling thread and posts the
     * callback to the main thread.
     */
    public void notifyDownloadFailed(final String message, final Throwable tr) {
        logError(tr, message);
        state = STATE_DOWNLOAD_FAILED;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again when the task runs, so a listener cleared in the
                    // meantime is not called.
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onDownloadFailed(message, tr);
                    }
                }
            });
        }
    }

    /**
     * Sends 100 here because notifyProgress never forwards values of 100 or more.
     */
    public void notifyDownloadComplete() {
        state = STATE_DOWNLOAD_COMPLETE;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onProgress(100);
                        listener.onDownloadComplete();
                    }
                }
            });
        }
    }

    /**
     * While the state is downloading, startDownload and checkForUpdate ignore further requests.
     */
    public void notifyDownloading() {
        state = STATE_DOWNLOADING;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onDownloadStart();
                    }
                }
            });
        }
    }

    /**
     * 通知下载进度
     */
    public void notifyProgress(final long currentProgress) {
        // Values at or above 100 are left to notifyDownloadComplete, so 100 is seen only once the
        // file is verified.
        if (listener != null && currentProgress < 100) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onProgress(currentProgress);
                    }
                }
            });
        }
    }

    /**
     * 开始下载更新包
     */
    public void startDownload() {
        // Queues a download only after a check that reported an update. A request is dropped while
        // the state is downloading, but that state is set only when a queued task starts.
        if (updateInfo != null && updateInfo.hasUpdate && state != STATE_DOWNLOADING) {
            executor.execute(downloadTask);
        }
    }

    /**
     * Wraps downloadUpdate so it can be queued; its boolean result is discarded, and listeners
     * receive the outcome instead.
     */
    public final Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            downloadUpdate();
        }
    };

    /**
     * 检测更新
     */
    public void checkForUpdate() {
        // An empty or null apiUrl fails at once on the caller's thread, not inside the task.
        if (TextUtils.isEmpty(apiUrl)) {
            throw new NullPointerException("The ApiUrl can not  be  null! ");
        }
        // Ignored while a check or download is under way; any other state, including a failure,
        // allows a new check.
        if (state == STATE_CHECKING || state == STATE_DOWNLOADING) {
            return;
        }
        executor.execute(checkTask);
    }

    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkUpdate();
        }
    };

    /**
     * Runs on the executor: posts device and package details, parses the JSON reply into
     * updateInfo and reports hasUpdate. Returns false with no listener callback if init has not
     * completed.
     */
    public boolean checkUpdate() {
        try {
            // Because init runs on the same executor, a check queued after initInBackground sees
            // the outcome of init.
            if (!initialized) {
                log("app update  is initializing");
                state = STATE_UNKNOWN;
                return false;
            }
            notifyChecking();
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).build();
            // quoteOrEmpty wraps each value in double quotes; the parameters field is always sent
            // empty.
            FormBody requestBody = new FormBody.Builder().add("packageName", quoteOrEmpty(packageName)).add("revision", quoteOrEmpty(getVersionString())).add("sdkint", quoteOrEmpty(Build.VERSION.SDK_INT)).add("clientApkMd5", quoteOrEmpty(apkMd5)).add("deviceId", quoteOrEmpty(String.format("%08x", deviceId))).add("parameters", quoteOrEmpty(null)).add("siteCode", quoteOrEmpty(siteCode)).build();
            Request request = new Request.Builder().url(apiUrl + checkUpdatePath).post(requestBody).build();
            Response response = okHttpClient.newCall(request).execute();
            // string() reads the whole body and closes it.
            String responseText = response.body().string();
            log(responseText);
            // A reply that is not JSON throws JSONException, which the catch below reports as a
            // check failure.
            updateInfo = UpdateInfo.parse(responseText);
            if (updateInfo != null) {
                notifyCheckResult(updateInfo.hasUpdate);
                return true;
            }
            notifyCheckFailed("App update check response data error " + responseText, null);
        } catch (Throwable e) {
            notifyCheckFailed("App update check exception", e);
        }
        return false;
    }

    public void notifyChecking() {
        state = STATE_CHECKING;
        // Clearing the flag here means each new cycle starts uncancelled.
        downloadCancelled = false;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onChecking();
                    }
                }
            });
        }
    }

    public void notifyCheckResult(final boolean hasUpdate) {
        state = STATE_CHECK_COMPLETE;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onCheckResult(hasUpdate);
                    }
                }
            });
        }
    }

    public void notifyCheckFailed(final String message, final Throwable tr) {
        logError(tr, message);
        state = STATE_CHECK_FAILED;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UpdateListener listener = AppUpdater.this.listener;
                    if (listener != null) {
                        listener.onCheckFailed(message, tr);
                    }
                }
            });
        }
    }

    /**
     * 初始化的静态方法，在后台线程执行
     */
    public static void initInBackground(final Context context) {
        // Queued on the shared executor, so init completes before any check or download queued
        // after it starts.
        AppUpdater.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                initializeInstance(getInstance(), context);
            }
        });
    }

    public static void initializeInstance(AppUpdater updater, Context context) {
        updater.init(context);
    }

    /**
     * Collects what the check and download requests need from the installed package. initialized
     * becomes true only if every step succeeds; otherwise the error is logged and checkUpdate
     * keeps returning false.
     */
    public void init(Context context) {
        try {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // holds no shorter-lived context.
            this.context = context.getApplicationContext();
            deviceId = computeDeviceId(this.context);
            packageName = this.context.getPackageName();
            versionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            ApplicationInfo applicationInfo = this.context.getApplicationInfo();
            if (applicationInfo.icon != 0) {
                int icon = applicationInfo.icon;
            }
            if (applicationInfo.labelRes > 0) {
                this.context.getString(applicationInfo.labelRes);
            }
            // The installed APK path serves as the base file for bspatch.
            apkSourcePath = applicationInfo.sourceDir;
            // Sent to the server as the client APK's MD5 in both requests.
            apkMd5 = FileMd5.md5Hex(apkSourcePath);
            // Bound to the main looper so runOnMainThread can post callbacks from the executor
            // thread.
            mainHandler = new Handler(this.context.getMainLooper());
            initialized = true;
        } catch (Exception e) {
            logError(e, "init exception ");
        }
    }

    /**
     * Derives a 32-bit ID as the CRC32 of ANDROID_ID; the cast keeps the low 32 bits, so the value
     * may be negative. Returns 0 when ANDROID_ID is missing, empty or unreadable.
     */
    public int computeDeviceId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && androidId.length() > 0) {
                byte[] bytes = androidId.getBytes(Charset.defaultCharset());
                Checksum checksum = new CRC32();
                checksum.update(bytes, 0, bytes.length);
                return (int) checksum.getValue();
            }
        } catch (Exception e) {
            logError(e, "device id exception ");
        }
        return 0;
    }

    /**
     * 获取下载到的apk 文件uri
     */
    public Uri getApkUri() {
        // Returns null before a check, before init, or when the APK file is absent; otherwise
        // FileProviderUtil converts the file to a URI.
        if (updateInfo != null && context != null) {
            File file = context.getFileStreamPath(getApkFileName());
            if (!file.exists()) return null;
            return FileProviderUtil.getFileUri(context, file);
        }
        return null;
    }


    public void log(Object... params) {
        logError(null, params);
    }

    /**
     * When debugging is enabled, tags the message with the first stack frame outside Thread and
     * AppUpdater, which is the caller. It then logs the error's stack trace followed by the params
     * at info level.
     */
    public void logError(Throwable err, Object... params) {
        if (!debugEnabled) return;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : elements) {
            if (element.isNativeMethod() || element.getClassName().equals(Thread.class.getName()) || element.getClassName().equals(AppUpdater.class.getName())) {
                continue;
            }
            Log.i(element.toString(), Log.getStackTraceString(err) + Arrays.toString(params));
            break;
        }
    }

    /**
     * 设置检测更新接口地址
     */
    public AppUpdater setApiUrl(final String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    /**
     * 设置日志开关
     */
    public AppUpdater setDebug(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public AppUpdater setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public AppUpdater setSiteCode(String siteCode) {
        this.siteCode = siteCode;
        return this;
    }

    public String quoteOrEmpty(Object object) {
        // Wraps the value's string form in double quotes, e.g. 28 becomes "28" with the quote
        // marks included; null becomes an empty string.
        return object == null ? "" : new StringBuffer().append("\"").append(object).append("\"").toString();
    }

    /**
     * Swallows any close failure so cleanup in finally blocks cannot mask the method's own result.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable throwable) {
            // ignore
        }
    }

    /**
     * Runs inline when already on the main thread; otherwise posts through mainHandler, which
     * exists only after init.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper())
            mainHandler.post(runnable);
        else
            runnable.run();
    }

    /**
     * Adds .apk when the server's name lacks it, e.g. "app-2" becomes "app-2.apk"; updateInfo must
     * be set.
     */
    public String getApkFileName() {
        return updateInfo.apkFileName.endsWith(".apk") ? updateInfo.apkFileName : updateInfo.apkFileName.concat(".apk");
    }
}

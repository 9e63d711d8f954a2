/*
 * Downloads a URL into a named file under the app's files directory, and lists and deletes those
 * files. downloadFile checks the name with file(), streams the HTTP body into a sibling
 * "<name>.part" file, renames it into place, then posts the outcome to the main thread.
 * getDownloadFiles skips ".part" files, so a download still in progress is not listed. Every name
 * a caller passes goes through file(), which returns null for a name that resolves outside the
 * download folder.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Files a page downloads, kept under filesDir/download by name: download (on a thread of its own,
 * answered on the main thread), list and remove.
 */
public class DownloadFileUtil {

    public interface DownloadListener {
        void onSuccess(String path);

        void onFail();
    }

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        return dir;
    }

    /** the file of a name, or null when the name leaves the download folder */
    private static File file(Context context, String name) throws IOException {
        // Canonical paths resolve ".." and symlinks, so the prefix test compares real locations:
        // "../x" becomes filesDir/x and gets null. "" or "." resolves to the folder itself, which
        // lacks the trailing separator, and also gets null.
        File dir = dir(context).getCanonicalFile();
        File file = new File(dir, name).getCanonicalFile();
        return file.getParentFile() != null && file.getPath().startsWith(dir.getPath() + File.separator) ? file : null;
    }

    public static void downloadFile(Context context, String url, String name, DownloadListener listener) {
        // The worker thread holds only the application context, not the caller's.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String path = null;
            try {
                File target = file(app, name);
                if (target != null) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        target.getParentFile().mkdirs();
                        // The target name appears only after the whole body is written and
                        // renamed, never half written.
                        File part = new File(target.getPath() + ".part");
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buf = new byte[8192];
                            // read returns -1 at end of stream, which ends the loop.
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                        // A failed rename leaves path null, so the listener gets onFail.
                        if (part.renameTo(target)) path = target.getPath();
                    }
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.e("DownloadFileUtil", e);
            }
            final String result = path;
            main.post(() -> {
                if (result != null) listener.onSuccess(result);
                else listener.onFail();
            });
        }).start();
    }

    /**
     * relativePath may name a file in a subfolder of download. The result is false for an outside
     * name, a directory, a missing file or an IOException.
     */
    public static boolean removeFile(Context context, String relativePath) {
        try {
            File file = file(context, relativePath);
            return file != null && file.isFile() && file.delete();
        } catch (IOException e) {
            return false;
        }
    }

    /** names of the downloaded files */
    public static List<String> getDownloadFiles(Context context) {
        // list() gives null when the folder can't be read, leaving the list empty. Only direct
        // entries are listed, so a file saved as "a/b" shows up as "a".
        String[] names = dir(context).list();
        List<String> list = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (!name.endsWith(".part")) list.add(name);
            }
        }
        return list;
    }
}

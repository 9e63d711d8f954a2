/*
 * Fetches a list of URLs one by one on a single new thread and reports through the callback on
 * that thread, not the caller's. Each file is written to a .part file first and renamed to its
 * target name when complete. Only then is its URL added to the done set.
 */
package com.milavan.downloadlibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A DataFetcher on HttpURLConnection: one background thread downloads the files one after another;
 * a file is written under a temporary name and renamed when complete.
 */
public class UrlConnectionDataFetcher implements DataFetcher {

    public final String dirname;
    public final NamingStrategy namingStrategy;
    /**
     * Synchronized because the download thread adds to it while isDownloadDone may read it from
     * other threads.
     */
    private final Set<String> done = Collections.synchronizedSet(new HashSet<String>());

    public UrlConnectionDataFetcher(String dirname, NamingStrategy namingStrategy) {
        this.dirname = dirname;
        this.namingStrategy = namingStrategy;
    }

    @Override
    public void loadData(List<String> urls, final DataCallback callback) {
        // Copied, so later changes to the caller's list don't reach the running loop. Null becomes
        // an empty list, which skips the loop and reports onDataReady then onDataFinish with no
        // progress.
        final List<String> list = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> failed = new LinkedHashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    if (!download(list.get(i))) {
                        failed.add(list.get(i));
                    }
                    // Integer percent after each file, whether it succeeded or not: with 3 URLs
                    // this gives 33, 66, 100.
                    callback.onProgress((i + 1) * 100 / list.size());
                }
                if (failed.isEmpty()) {
                    callback.onDataReady();
                } else {
                    callback.onDataFinishWithFailUrls(failed);
                }
                callback.onDataFinish();
            }
        }, "UrlConnectionDataFetcher").start();
    }

    @Override
    public boolean isDownloadDone(String url) {
        return done.contains(url);
    }

    boolean download(String url) {
        File target = new File(dirname, namingStrategy.transformName(url));
        File part = new File(dirname, target.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            // When the system property courier.server is set, the request goes to that prefix plus
            // cdn/get?url= and the UTF-8 URL-encoded address, instead of to the address itself.
            connection = (HttpURLConnection) new URL(System.getProperty("courier.server") == null ? url : System.getProperty("courier.server") + "cdn/get?url=" + java.net.URLEncoder.encode(url, "UTF-8")).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                return false;
            }
            done.add(url);
            return true;
        } catch (Exception e) {
            // Removes the partial file after an I/O or URL error so it can't stand in for a
            // finished one. Non-2xx answers return before any file is opened.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

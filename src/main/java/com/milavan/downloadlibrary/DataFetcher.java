package com.milavan.downloadlibrary;

import java.util.List;
import java.util.Set;

/**
 * Downloads a list of files (e.g. the Weex pages' scripts) into a folder, naming each by its URL
 * through a NamingStrategy.
 */
public interface DataFetcher {

    interface NamingStrategy {
        String transformName(String originUrl);
    }

    /**
     * onProgress after each file (percent done); then onDataReady when every file is in place, or
     * onDataFinishWithFailUrls with the URLs that failed; onDataFinish last.
     */
    interface DataCallback {
        void onDataFinish();

        void onDataFinishWithFailUrls(Set<String> failUrls);

        void onDataReady();

        void onProgress(int progress);
    }

    void loadData(List<String> urls, DataCallback callback);

    /** True once the file of this URL has been downloaded completely. */
    boolean isDownloadDone(String url);
}

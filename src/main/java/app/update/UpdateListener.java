/*
 * Callbacks for the check and download stages, which AppUpdater delivers on the main thread.
 */
package app.update;

public interface UpdateListener {

    void onChecking();

    void onCheckResult(boolean hasNew);

    void onCheckFailed(String msg, Throwable throwable);

    void onDownloadStart();

    void onProgress(long percent);

    void onDownloadComplete();

    void onDownloadFailed(String msg, Throwable throwable);

}

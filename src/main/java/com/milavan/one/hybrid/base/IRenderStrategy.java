/*
 * Calls mirror the Activity lifecycle and onActivityResult. renderPage loads a page by URL and
 * renderData renders a given script, each with params. sendEvent reaches the page, and
 * sendEventToRef a given ref.
 */
package com.milavan.one.hybrid.base;

import android.content.Intent;

import java.util.Map;

/**
 * One way of rendering a page (Weex or H5) behind CNHybridController.
 */
public interface IRenderStrategy {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void renderData(String script, Map<String, Object> params);

    void renderPage(String url, Map<String, Object> params);

    void sendEvent(String event, Map<String, Object> params);

    void sendEventToRef(String ref, String event, Map<String, Object> params);
}

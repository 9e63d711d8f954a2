/*
 * Stands between the hosting activity and a render engine. Construction builds a
 * CNWeexRenderController for the page URL, and every lifecycle, render and event call is passed on
 * to it unchanged. The controller hands itself to the engine, so render callbacks reaching the
 * IRenderListener identify the controller that produced them.
 */
package com.milavan.one.hybrid.base;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class CNHybridController {

    public String mPageUrl;
    public Activity mContext;
    /**
     * Engine behind the IRenderStrategy interface, set once by init during construction.
     */
    public IRenderStrategy mRenderController;
    public IRenderListener mRenderListener;

    public CNHybridController(Activity context, String pageUrl, IRenderListener listener) {
        mContext = context;
        mPageUrl = pageUrl;
        mRenderListener = listener;
        init();
    }

    private void init() {
        // The constructor's listener is passed straight through, so engine callbacks go to it
        // directly rather than through this class.
        mRenderController = new CNWeexRenderController(mContext, mPageUrl, mRenderListener, this);
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRenderController != null) {
            mRenderController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate() {
        if (mRenderController != null) {
            mRenderController.onCreate();
        }
    }

    public void onDestroy() {
        if (mRenderController != null) {
            mRenderController.onDestroy();
        }
    }

    public void onPause() {
        if (mRenderController != null) {
            mRenderController.onPause();
        }
    }

    public void onResume() {
        if (mRenderController != null) {
            mRenderController.onResume();
        }
    }

    public void onStart() {
        if (mRenderController != null) {
            mRenderController.onStart();
        }
    }

    public void onStop() {
        if (mRenderController != null) {
            mRenderController.onStop();
        }
    }

    /**
     * Renders a script string directly, whereas renderPage takes a URL or local path.
     */
    public void renderData(String script, Map<String, Object> params) {
        if (mRenderController != null) {
            mRenderController.renderData(script, params);
        }
    }

    public void renderPage(String url, Map<String, Object> params) {
        if (mRenderController != null) {
            mRenderController.renderPage(url, params);
        }
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        if (mRenderController != null) {
            mRenderController.sendEvent(eventName, params);
        }
    }

    /**
     * Targets one element by ref instead of broadcasting to the whole page.
     */
    public void sendEventToRef(String ref, String eventName, Map<String, Object> params) {
        if (mRenderController != null) {
            mRenderController.sendEventToRef(ref, eventName, params);
        }
    }
}

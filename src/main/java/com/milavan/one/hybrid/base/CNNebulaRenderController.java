/*
 * Renders a page in a Nebula H5 container as an IRenderStrategy. renderPage creates the page
 * asynchronously, keeps it in h5Page and installs web view and chrome clients. Their callbacks
 * report view creation, first load or refresh, and load errors to the IRenderListener. Lifecycle
 * calls and events become JSON events sent to the page, and they are silently dropped while no
 * page is held, before the page is ready or after onDestroy. renderData does nothing in this
 * engine.
 */
package com.milavan.one.hybrid.base;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import java.util.HashMap;
import java.util.Map;

public class CNNebulaRenderController implements IRenderStrategy {

    public Activity activity = null;
    public String pageUrl = null;
    public CNHybridController hybridController = null;
    public IRenderListener renderListener = null;
    /**
     * Set only inside the page-ready callback and cleared on destroy; its null checks decide
     * whether events reach the page.
     */
    public H5Page h5Page = null;
    /**
     * Separates the first finished load from later ones. It becomes true after the first
     * onPageFinished and is never reset, even by a later renderPage.
     */
    public boolean isRefresh = false;

    public CNNebulaRenderController(Activity activity, String url, IRenderListener listener,
                                    CNHybridController controller) {
        this.activity = activity;
        pageUrl = url;
        hybridController = controller;
        renderListener = listener;
    }

    /**
     * Lifecycle events carry an empty JSON object.
     */
    private void sendEventToPage(String event) {
        if (h5Page != null) {
            JSONObject param = new JSONObject();
            h5Page.sendEvent(event, param);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded as a page event. The intent is reduced to its extras bundle, or
        // to null when there is no intent.
        Map<String, Object> params = new HashMap<>();
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data != null ? data.getExtras() : null);
        sendEvent("onActivityResult", params);
    }

    @Override
    public void onCreate() {
        sendEventToPage("onCreate");
    }

    @Override
    public void onDestroy() {
        sendEventToPage("onDestroy");
        // Dropping the page turns every later event into a no-op.
        h5Page = null;
    }

    @Override
    public void onPause() {
        sendEventToPage("onPause");
    }

    @Override
    public void onResume() {
        sendEventToPage("onResume");
    }

    @Override
    public void onStart() {
        sendEventToPage("onStart");
    }

    @Override
    public void onStop() {
        sendEventToPage("onStop");
    }

    @Override
    public void renderData(String script, @Nullable Map<String, Object> params) {

    }

    @Override
    public void renderPage(String url, @Nullable Map<String, Object> params) {
        NebulaUtil.createPageAsync(activity, url, params, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page page) {
                h5Page = page;
                // Both clients need the concrete H5PageImpl, so the page is cast. They are
                // installed before the listener hears about the view.
                page.getWebView().setWebViewClient(new NebulaWebViewClient((H5PageImpl) page));
                page.getWebView().setWebChromeClient(new NebulaChromeClient((H5PageImpl) page));
                if (renderListener != null) {
                    renderListener.onViewCreated(hybridController, page.getContentView());
                }
            }
        });
    }

    @Override
    public void sendEvent(String event, Map<String, Object> params) {
        if (h5Page != null) {
            JSONObject param = new JSONObject(params);
            h5Page.sendEvent(event, param);
        }
    }

    @Override
    public void sendEventToRef(String ref, String event, Map<String, Object> params) {
        // The target ref, the event name as "type" and the original params are wrapped in one map
        // and sent as a page-wide event of the same name. For example, ref "btn1" with event
        // "click" sends "click" carrying {ref: "btn1", type: "click", params: p}.
        Map<String, Object> nebulaParams = new HashMap<>();
        nebulaParams.put("ref", ref);
        nebulaParams.put("type", event);
        nebulaParams.put("params", params);
        sendEvent(event, nebulaParams);
    }

    public class NebulaWebViewClient extends H5WebViewClient {
        public NebulaWebViewClient(H5PageImpl h5Page) {
            super(h5Page);
        }

        @Override
        public void onPageFinished(APWebView webView, String url, long timeStamp) {
            super.onPageFinished(webView, url, timeStamp);
            if (renderListener != null) {
                // The first finished load reports a render; each later one, such as a reload,
                // reports a refresh.
                if (isRefresh) {
                    renderListener.onRefreshSuccess(hybridController);
                } else {
                    renderListener.onRenderSuccess(hybridController);
                }
            }
            isRefresh = true;
        }

        @Override
        public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (renderListener != null) {
                // The numeric error code is turned into a string to fit the listener's signature.
                renderListener.onRenderException(hybridController, errorCode + "", description);
            }
        }
    }

    public class NebulaChromeClient extends H5WebChromeClient {

        public NebulaChromeClient(H5PageImpl h5Page) {
            super(h5Page);
        }

        @Override
        public void onProgressChanged(APWebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(APWebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }
}

/*
 * Renders a Weex page as an IRenderStrategy. renderPage replaces any previous WXSDKInstance with a
 * fresh one, registers this object for its render callbacks, and loads either a remote bundle by
 * URL or a local script. Weex render callbacks are relayed to the IRenderListener with the owning
 * CNHybridController. Each activity lifecycle call goes to the instance first and is then
 * announced to the page as a global event of the same name. Every method other than renderPage and
 * the render callbacks uses mInstance without a null check, so renderPage has to run first.
 */
package com.milavan.one.hybrid.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.milavan.one.hybrid.common.utils.FileUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class CNWeexRenderController implements IRenderStrategy, IWXRenderListener {

    public Context mContext;
    public IRenderListener mRenderListener;
    /**
     * Replaced on each renderPage, which destroys the previous instance.
     */
    public WXSDKInstance mInstance;
    /**
     * Fixed at construction and used as the Weex page name for every render. The bundle actually
     * loaded comes from renderPage's url argument.
     */
    public String mPageUrl;
    public CNHybridController mHybridController;

    public CNWeexRenderController(Context context, String pageUrl, IRenderListener listener,
                                  CNHybridController hcontroller) {
        mContext = context;
        mRenderListener = listener;
        mPageUrl = pageUrl;
        mHybridController = hcontroller;
    }

    /**
     * Page-level lifecycle events carry an empty parameter map.
     */
    private void sendEventToPage(String event) {
        Map<String, Object> params = new HashMap<>();
        mInstance.fireGlobalEventCallback(event, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        mInstance.onActivityCreate();
        sendEventToPage("onCreate");
    }

    @Override
    public void onDestroy() {
        mInstance.onActivityDestroy();
        sendEventToPage("onDestroy");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mRenderListener != null) {
            mRenderListener.onRenderException(mHybridController, errCode, msg);
        }
    }

    @Override
    public void onPause() {
        mInstance.onActivityPause();
        sendEventToPage("onPause");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(mHybridController);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(mHybridController);
        }
    }

    @Override
    public void onResume() {
        mInstance.onActivityResume();
        sendEventToPage("onResume");
    }

    @Override
    public void onStart() {
        mInstance.onActivityStart();
        sendEventToPage("onStart");
    }

    @Override
    public void onStop() {
        mInstance.onActivityStop();
        sendEventToPage("onStop");
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(mHybridController, view);
        }
    }

    @Override
    public void renderData(String script, @Nullable Map<String, Object> params) {
        // Renders asynchronously into the current instance under the constructor's page URL;
        // renderPage uses it for local files.
        mInstance.render(mPageUrl, script, params, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void renderPage(String url, @Nullable Map<String, Object> params) {
        if (mInstance != null) {
            // The old instance is detached from this listener before it is destroyed, so its
            // callbacks no longer reach the IRenderListener.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(mContext);
        // The new instance is marked created right away, whatever point of the activity lifecycle
        // renderPage runs in.
        mInstance.onActivityCreate();
        mInstance.registerRenderListener(this);
        // Remote bundles are loaded by URL, anything else is read as a local file
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            mInstance.renderByUrl(mPageUrl, url, params, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            renderData(FileUtil.loadLocalFile(url, mContext), params);
        }
    }

    @Override
    public void sendEvent(String event, Map<String, Object> params) {
        mInstance.fireGlobalEventCallback(event, params);
    }

    @Override
    public void sendEventToRef(String ref, String event, Map<String, Object> params) {
        // Fires at the element with this ref instead of broadcasting globally.
        mInstance.fireEvent(ref, event, params);
    }
}

/*
 * Hosts a hybrid page inside an Android activity. On creation it binds the container view, derives
 * the bundle URL and page options from mPageUrl and mParamMap, and asks mHybridController to
 * render. It also registers a push listener and a broadcast receiver that forward data to the page
 * as events. Lifecycle callbacks become appear/disappear events on the root ref, keep the SDK's
 * current top activity in step, and record timings in PerfTimes. On each resume it consumes pop
 * results passed through Otto or intent extras. Key events go to page-registered listeners first,
 * and back navigation follows interceptBack and an optional "backpage" parameter.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.base.CNHybridController;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.ut.UTPageConfig;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.RLog;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;
import com.milavan.sdk.router.Otto;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.HashMap;
import java.util.Map;

public class WXContainerActivity extends CourierHybridActivity {
    /**
     * Mapped bundle path derived from mPageUrl by the router presenter; reassigned in initData and
     * onNewIntent, and read by renderPage, the debug refresh check and the security check in
     * onResume.
     */
    public String url = "";
    public String title = "";
    /**
     * When true, the hardware back key does nothing in onKeyDown, leaving back handling to the
     * page; it is set from the "interceptBack" parameter and cleared after a render exception so a
     * failed page can still be left.
     */
    public boolean interceptBack = false;
    public String pageName = "";
    /**
     * Cache for getPageURL; null means not yet computed, so onNewIntent resets it to force a fresh
     * read of the new intent.
     */
    public String pageURL;
    /**
     * Becomes true on the first successful render; onStart checks it so the appear event is not
     * sent to a page that has not loaded yet.
     */
    public boolean isInstanceLoadCompleted = false;
    public static final String TAG = "WXContainerActivity";
    public static final String PREFIX_FILE = "file://";
    public String mSessionType = "";
    public static final String WEEX_SDK_ROOT_REF = "_root";

    public View.OnLayoutChangeListener onLayoutChangeListener;

    static {
        // Loading happens in a static block so the native checkCheating methods are bound before
        // any instance exists; if loading fails, class initialization fails.
        System.loadLibrary("milavan-security");
    }

    /**
     * Parses each push payload as JSON and forwards it to the page as "onACCSData"; it is
     * registered in initEvent and unregistered in onDestroy, both only when the SDK is not in
     * simple mode.
     */
    public IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String extra) throws Exception {
            Log.i(TAG, "push消息: " + data);
            JSONObject object = JsonParser2.parseObject(data);
            if (mHybridController != null) {
                mHybridController.sendEvent("onACCSData", object);
            }
        }
    };

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("milavan.cpsdk.message.unread.count.change")) {
                //新消息
                if (mHybridController != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("messageCount", MessageCenterManager.getUnreadMessageCount());
                    mHybridController.sendEvent("onMessageCountChange", map);
                }
            } else if (intent.getAction().equals("DEBUG_INSTANCE_REFRESH")) {
                // A refresh request re-renders only template URLs containing "_wx_tpl", and only
                // when the SDK runs in debug mode.
                if (url.contains("_wx_tpl") && CourierSDK.instance().isDebug()) {
                    Log.i(TAG, "[DEBUG]:weex page refresh");
                    renderPage();
                }
            }
        }
    };

    @Override
    public int getLayoutResrouce() {
        return R.layout.cn_weex_container_no_toobar;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Clearing the cache before parseIntent makes the next onResume read the "url" query of
        // the new intent instead of the old one.
        pageURL = null;
        parseIntent();
        url = CourierSDK.instance().getRouterPresenter().mapJsPath(this, mPageUrl);
        // With "noRender" the current page instance is kept as is; the extras are still handled
        // below, so a reuse flag still reaches the page.
        boolean noRender = intent.getBooleanExtra("noRender", false);
        if (!noRender) {
            renderPage();
        }
        handleIntentBundles(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timestamps around super.onCreate and init feed PerfTimes, which onRenderSuccess prints
        // in debug mode.
        PerfTimes.instance.onCreateStart = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // Pan is the default; initData switches to resize when the page asks for it through
        // "softInput".
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        init();

        PerfTimes.instance.onCreateEnd = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(CNHybridController hybridController, View view) {
        super.onViewCreated(hybridController, view);
        PerfTimes.instance.onViewCreated = System.currentTimeMillis();
        // Removing old children first means a re-render leaves only the newest view in the
        // container; with no container the view is not shown.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void renderPage() {
        String url = this.url;
        Map<String, Object> params = new HashMap<>();
        // The page receives the raw URL parameters under "urlParams" and the mapped bundle path
        // under "bundleUrl".
        params.put("urlParams", mParamMap);
        params.put("bundleUrl", url);
        if (mHybridController != null) {
            mHybridController.renderPage(url, params);
        }
    }

    @Override
    public void onResume() {
        PerfTimes.instance.onResumeStart = System.currentTimeMillis();
        super.onResume();
        // Running on every resume lets a result left by a page that just closed reach this one.
        checkAndDoPopWithParameterEvent();

        // The security check applies only to the page whose bundle path ends with
        // "taking-home.js".
        if (url.endsWith("taking-home.js")) {
            checkSecurityContext();
        }

        CNStatisticHelper.onWeexPageShow(this, pageName);
        CourierSDK.instance().setCurrentTopActivity(this);
        PerfTimes.instance.onResumeEnd = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        PerfTimes.instance.onStartStart = System.currentTimeMillis();
        super.onStart();
        // The first appear event comes from onRenderSuccess, so here it is sent only on later
        // starts, after loading completed.
        if (mHybridController != null && isInstanceLoadCompleted) {
            mHybridController.sendEventToRef("_root", "cncviewappear", null);
        }
        PerfTimes.instance.onStartEnd = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHybridController != null) {
            mHybridController.sendEventToRef("_root", "cncviewdisappear", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared reference is cleared only while it still points to this activity, so a
        // different activity already set as top is kept.
        if (CourierSDK.instance().getCurrentTopActivity() == this) {
            CourierSDK.instance().setCurrentTopActivity(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingProgress();
        if (!CourierSDK.instance().isSimpleMode()) {
            ACCSPushManager.unregisterListener(pushListener);
        }
        unregisterReceiver(mReceiver);

        // The listener exists only when "softInput" was "resize"; it is removed from the same
        // parent view it was added to in initData.
        if (onLayoutChangeListener != null) {
            ((ViewGroup) mContainer.getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 results are rebroadcast as "bluetoothOpened" for OK or "bluetoothReject"
        // for cancel; every result still reaches super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                Intent intent = new Intent();
                intent.setAction("bluetoothOpened");
                sendBroadcast(intent);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 1001) {
                Intent intent = new Intent();
                intent.setAction("bluetoothReject");
                sendBroadcast(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the given intent to the launching activity with RESULT_OK and closes this page.
     */
    public void handleResult(int requestCode, Intent result) {
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * While a pop target is pending, each page that is not the target finishes on resume so the
     * stack unwinds. Example: stack A, B, C with target A; C finishes, B (if also this activity)
     * finishes, then A clears the target and reads the result.
     */
    private void checkAndDoPopWithParameterEvent() {
        String pageURL = getPageURL();
        Otto.startCheck(this, pageURL);
        if (Otto.isHasPopTarget()) {
            if (Otto.isPopTarget(pageURL)) {
                //跳转到了popTarget页面(当前页面)
                Otto.setPopTarget(null);
                //传递数据到当前页面
                processResultData();
            } else {
                //隐藏掉当前页面,等待popTarget页面出现
                this.finish();
            }
        } else {
            //传递数据到当前页面
            processResultData();
        }
    }

    @NonNull
    private String getPageURL() {
        // Computed once per intent and cached. An empty result is cached too, since only null triggers the
        // lookup.
        if (pageURL == null) {
            pageURL = getUrlFromIntent();
        }
        return pageURL;
    }

    private String getUrlFromIntent() {
        Intent intent = getIntent();
        Uri url = intent.getData();
        // Takes the "url" query of the intent's data URI; a missing URI or missing query gives "".
        return getQueryParameter(url, "url", "");
    }

    @NonNull
    private String getQueryParameter(Uri url, String param, String defaultValue) {
        if (url == null) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
            return defaultValue;
        }
        String value = url.getQueryParameter(param);
        return value != null ? value : defaultValue;
    }


    @Override
    public void onRefreshSuccess(CNHybridController hybridController) {
        super.onRefreshSuccess(hybridController);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled, so with interceptBack set the default back action does
        // not run either.
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!interceptBack) {
                    back();
                }
        }

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean willing = false;
        // A listener fires when its keyCode matches or it is global, and its action is negative
        // (any action) or equals the event's. Example: action 0 receives ACTION_DOWN (0) but not
        // ACTION_UP (1). If any listener fires, super never sees the event.
        Map<String, KeyboardListen> listenMap = getKeyListenMap();
        for (KeyboardListen listen : listenMap.values()) {
            if (listen.jsCallback != null) {
                if (listen.keyCode == event.getKeyCode() || listen instanceof GlobalKeyboardListen) {
                    if (listen.action < 0 || listen.action == event.getAction()) {
                        Log.d(TAG, "event weex catch: " + event);
                        willing = true;
                        KeyEventModel keyEventModel = new KeyEventModel();
                        keyEventModel.action = event.getAction();
                        keyEventModel.keyCode = event.getKeyCode();
                        keyEventModel.downTime = event.getDownTime();
                        keyEventModel.eventTime = event.getEventTime();
                        keyEventModel.repeatCount = event.getRepeatCount();
                        keyEventModel.flags = event.getFlags();
                        listen.jsCallback.invokeAndKeepAlive(keyEventModel);
                    }
                }
            }
        }
        return willing || super.dispatchKeyEvent(event);
    }

    private void handleIntentBundles(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "intent bundle: " + bundle.toString());
            // Only when the sender sets "is_page_resused" to true does the page get "onPageReused"
            // with success true.
            boolean pageResused = bundle.getBoolean("is_page_resused", false);
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("success", true);
            if (pageResused) {
                Log.d(TAG, "weex onPageReused({success:true})");
                if (mHybridController != null) {
                    mHybridController.sendEvent("onPageReused", resultMap);
                }
            }
        }
    }

    private void back() {
        dismissLoadingProgress();

        // A non-blank "backpage" opens that route with CLEAR_TOP before this page finishes;
        // without it the page simply finishes.
        if (mParamMap != null && StringUtil.isNotBlank(mParamMap.get("backpage"))) {
            Phoenix.navigation(this, mParamMap.get("backpage")).ifIntentNonNullSendTo(new IntentReceiver() {
                @Override
                public void onReceived(@NonNull Intent intent) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }

        this.finish();

    }

    private void init() {
        // Order matters: the container must be set before initData attaches a listener to its
        // parent, and renderPage needs the url computed in initData.
        initView();
        initData();
        renderPage();
        initEvent();
    }

    private void initData() {
        // Statistics key reported in onResume through CNStatisticHelper.onWeexPageShow.
        pageName = UTPageConfig.getRouterKeyByUrl(mPageUrl);
        url = CourierSDK.instance().getRouterPresenter().mapJsPath(this, mPageUrl);
        initSessionType();
        if (this.mParamMap != null) {
            String softInput = this.mParamMap.get("softInput");
            if (softInput != null && softInput.equals("resize")) {
                // The listener on the container's parent broadcasts "softKeyboardShow" locally
                // whenever the layout bottom shrinks, e.g. from 1920 to 1100; growth back sends
                // nothing.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                onLayoutChangeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (bottom < oldBottom) {
                            Intent intent = new Intent("softKeyboardShow");
                            LocalBroadcastManager.getInstance(WXContainerActivity.this).sendBroadcast(intent);
                        }
                    }
                };
                ((ViewGroup) mContainer.getParent()).addOnLayoutChangeListener(onLayoutChangeListener);
            }

            if (this.mParamMap.containsKey("interceptBack")) {
                // Boolean.parseBoolean yields true only for "true" in any case; any other value,
                // including null, gives false.
                interceptBack = Boolean.parseBoolean(this.mParamMap.get("interceptBack"));
            }
        }
        // An empty url only shows a toast; init still calls renderPage with it.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, getResources().getString(R.string.cn_weex_empty_url), Toast.LENGTH_SHORT).show();
        }
    }

    private void initEvent() {
        if (!CourierSDK.instance().isSimpleMode()) {
            ACCSPushManager.registerListener(pushListener);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEBUG_INSTANCE_REFRESH");
        intentFilter.addAction("milavan.cpsdk.message.unread.count.change");
        registerReceiver(mReceiver, intentFilter);
    }

    private void initSessionType() {
        if (mParamMap != null) {
            if (mParamMap.containsKey("bizSessionType")) {
                // A key mapped to null leaves mSessionType null; getSessionType turns that into
                // "".
                mSessionType = mParamMap.get(("bizSessionType"));
            } else {
                mSessionType = "";
            }
        } else {
            mSessionType = "";
        }
    }

    private void initView() {
        setContainer((ViewGroup) findViewById(R.id.cn_weex_container));
    }

    private void processResultData() {
        Bundle bundle = getIntent().getExtras();
        String data = null;
        CNWXPopParameter result_data = null;
        if (bundle != null) {
            result_data = bundle.getParcelable("result_data");
            data = bundle.getString("data");
            Log.d(TAG, "processResultData: " + data);
        }
        // The parcel's data wins over everything. Otherwise a pending Otto pop result replaces the
        // "data" extra and is cleared so it is read once. If neither applies, the "data" extra
        // stays.
        if (result_data != null && result_data.data != null) {
            //跳转到js里面,传递结果数据
            data = result_data.data;
        } else if (Otto.getPopResult() != null) {
            data = Otto.getPopResult();
            Otto.setPopResult(null);
        }

        // The string is parsed and sent as "resumeFromNative" under "data"; without a controller
        // it is dropped, even after the Otto result was cleared.
        if (data != null && mHybridController != null) {
            JSONObject jsonObject = JsonParser2.parseObject(data);
            Log.d(TAG, "data jsonObject: " + jsonObject);
            Map<String, Object> result_map = new HashMap<>();
            result_map.put("data", jsonObject);
            result_map.put("success", true);
            mHybridController.sendEvent("resumeFromNative", result_map);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    public String getPageName() {
        return pageName;
    }

    private void showSecurityWarningDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(WXContainerActivity.this);
        alertDialog.setTitle(R.string.cn_warning).setMessage(R.string.cn_security_warning)
                .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WXContainerActivity.this.finish();
                    }
                }).setCancelable(false);
        // The dialog cannot be cancelled, and its only button closes the activity.
        alertDialog.create().show();
    }

    public void checkSecurityContext() {
        boolean cheatingDetected = false;
        String securityContext = CourierSDK.instance().getSecurityRule();
        if (!TextUtils.isEmpty(securityContext)) {
            // An empty rule skips the check. Below Lollipop checkCheating is used, otherwise
            // checkCheating2; a true result shows the warning dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cheatingDetected = checkCheating(securityContext);
            } else {
                cheatingDetected = checkCheating2(securityContext);
            }
        }
        if (cheatingDetected) {
            showSecurityWarningDialog();
        }
    }

    public String getSessionType() {
        return mSessionType == null ? "" : mSessionType;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        Map<String, Object> params = new HashMap<>();
        // Any orientation other than portrait or landscape sends an empty map.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.put("orientation", "portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.put("orientation", "landscape");
        }
        if (mHybridController != null) {
            mHybridController.sendEvent("onConfigurationChanged", params);
        }
    }

    public final ViewGroup getContainer() {
        return mContainer;
    }

    public final void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    /**
     * Set by initView from cn_weex_container and used as the render host and for the soft-input
     * layout listener.
     */
    public ViewGroup mContainer;

    @Override
    public void onRenderSuccess(CNHybridController hybridController) {
        super.onRenderSuccess(hybridController);
        PerfTimes.instance.onRenderSuccess = System.currentTimeMillis();
        if (CourierSDK.instance().isDebug()) {
            PerfTimes.instance.buildAndPrint();
        }
        // The guard sends the appear event only after the first successful render; later renders,
        // such as debug refreshes, do not resend it.
        if (!isInstanceLoadCompleted) {
            if (mHybridController != null) {
                mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF, "cncviewappear", null);
            }
            isInstanceLoadCompleted = true;
        }
    }

    /**
     * render异常
     */
    @Override
    public void onRenderException(CNHybridController hybridController, String message, String description) {
        super.onRenderException(hybridController, message, description);
        // Debug builds show message plus description; other builds show a generic text and upload
        // the error through RLog.
        Toast.makeText(WXContainerActivity.this, CourierSDK.instance().isDebug() ? message + description : "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
        // render失败上传错误日志
        if (!CourierSDK.instance().isDebug() && mHybridController != null) {
            RLog.upWeexErrorLog(new WXJSExceptionInfo(mHybridController.toString(), mPageUrl, message, description));
        }
        // Cleared so the back key works on a page that failed to render.
        interceptBack = false;
    }

    /*
     * 检查当前是否存在威胁context的因素
     * @param String securityRule 安全规则
     * @return boolean|true: 存在威胁 false: 不存在威胁
     */
    private native boolean checkCheating(String securityRule);

    /*
     * 检查当前是否存在威胁context的因素
     * @param String securityRule 安全规则
     * @return boolean|true: 存在威胁 false: 不存在威胁
     */
    private native boolean checkCheating2(String securityRule);
}

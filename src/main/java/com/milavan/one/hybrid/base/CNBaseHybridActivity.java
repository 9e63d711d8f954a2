/*
 * Hosts a hybrid page inside an activity. onCreate reads the page URL and parameters from the
 * launching intent's data URI, then builds a CNHybridController that owns the rendering engine.
 * Subclasses call renderPage to load the page with the parsed parameters. Lifecycle calls,
 * activity results and the back key are forwarded to the controller. The loading hook is shown at
 * creation and hidden on the first view, render, refresh or error callback, and on destroy.
 */
package com.milavan.one.hybrid.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.ParameterMaps;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class CNBaseHybridActivity extends BaseWeexActivity implements IRenderListener {

    public final String TAG = "CNBaseHybridActivity";
    /**
     * Decoded value of the "url" query parameter. It is empty when the data URI lacks that
     * parameter and null when the intent has no data URI; in both cases renderPage does nothing.
     */
    public String mPageUrl;
    public CNHybridController mHybridController;
    /**
     * Stays null when the intent has no data URI. Otherwise it holds the outer query parameters
     * plus the parameters nested inside the "url" value.
     */
    public Map<String, String> mParamMap;

    /**
     * Layout id handed to setContentView before anything else happens in onCreate.
     */
    public abstract int getLayoutResrouce();

    /**
     * Empty hooks for subclasses; showLoading runs once in onCreate, and hideLoading runs on every
     * render callback and on destroy.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResrouce());
        showLoading();
        // Parsing must come before the controller is built, because the controller keeps the page
        // URL it is given. onCreate does not render, so renderPage has to be called afterwards.
        parseIntent();
        mHybridController = new CNHybridController(this, mPageUrl, this);
    }

    // Merges the query parameters of the nested "url" value into mParamMap
    private void injectParam(Map<String, String> queryParameter, String key){
        if(mParamMap != null){
            Uri uri = Uri.parse(URLDecoder.decode(queryParameter.get(key)));
            Map<String, String> queryInner = ParameterMaps.encodedQueryParameters(uri);
            Set<String> innerSet = queryInner.keySet();
            for (String innerKey : innerSet) {
                mParamMap.put(innerKey, queryInner.get(innerKey));
            }
        }
    }

    private void parseParams(){
        mParamMap = new HashMap<>();
        Map<String, String> queryParameter = null;
        Object uri = getIntent().getData();
        try {
            // If parsing the data URI throws, queryParameter stays null and mParamMap is left
            // empty rather than null.
            queryParameter = ParameterMaps.encodedQueryParameters(getIntent().getData());
        }catch (Exception e){
            CNLog.e(TAG, "ParameterMaps encodedQueryParameters error:"+uri);
        }
        if(queryParameter != null){
            Set<String> keySet = queryParameter.keySet();
            for (String key : keySet) {
                // For "url", the nested parameters are merged first and the outer "url" entry is
                // put afterwards, so it wins over any "url" key inside. For example, a url value
                // whose decoded form ends in "?id=7" adds id next to url. If an outer key and a
                // nested key collide otherwise, whichever is visited last wins.
                if(key.equals("url")){
                    injectParam(queryParameter, key);
                    mParamMap.put(key, queryParameter.get(key));
                }else{
                    // Other values are URL-decoded, so "a%20b" becomes "a b". A malformed escape
                    // such as a trailing lone "%" makes decode throw, and the raw value is kept.
                    String value = queryParameter.get(key);
                    try {
                        value = URLDecoder.decode(value);
                    } catch (IllegalArgumentException e) {
                        CNLog.e(TAG, "cannot decode query value for " + key);
                    }
                    mParamMap.put(key, value);
                }
            }

        }
    }


    public void parseIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            mPageUrl = uri.getQueryParameter("url");
            if (mPageUrl == null) {
                mPageUrl = "";
            }
            parseParams();
        }
    }

    public void renderPage() {
        // Nothing renders before onCreate has built the controller, or when the intent gave no
        // usable page URL.
        if (TextUtils.isEmpty(mPageUrl) || mHybridController == null) {
            return;
        }
        // The engine gets its own map holding the parameters as Object values, separate from
        // mParamMap.
        Map<String, Object> params = new HashMap<>();
        if(mParamMap != null){
            params.putAll(mParamMap);
        }
        mHybridController.renderPage(mPageUrl, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHybridController != null) {
            mHybridController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (mHybridController != null) {
            mHybridController.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: the page receives a "back" event with an empty
        // map, and super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mHybridController != null) {
                HashMap<String, Object> data = new HashMap<>();
                mHybridController.sendEvent("back", data);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHybridController != null) {
            mHybridController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHybridController != null) {
            mHybridController.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mHybridController != null) {
            mHybridController.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHybridController != null) {
            mHybridController.onStop();
        }
    }

    /**
     * Any of these four callbacks, success or failure, ends the loading state.
     */
    @Override
    public void onViewCreated(CNHybridController hybridController, View view) {
        hideLoading();
    }

    @Override
    public void onRefreshSuccess(CNHybridController hybridController) {
        hideLoading();
    }

    @Override
    public void onRenderSuccess(CNHybridController hybridController) {
        hideLoading();
    }

    @Override
    public void onRenderException(CNHybridController hybridController, String errCode, String msg) {
        hideLoading();
    }
}

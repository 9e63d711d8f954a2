/*
 * Trampoline activity: reads a target from the "key" query parameter of the launching intent's
 * data URI, builds a Phoenix navigation to it, forwards the remaining query parameters
 * URL-decoded, starts it and closes itself at once.
 */
package com.milavan.sdk.common.weex.base;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.ParameterMaps;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 包装Weex容器的Activity
 * 此页面只负责weex业务模块的解耦处理，不适宜弹出界面
 */
public class ResultContainerActivity extends ToolbarActivity {
    public static final String TAG = "ResultContainerActivity";
    public String url = "";
    public Map<String, String> paramMap;
    public String pageURL;

    @Override
    public int getLayoutResource() {
        return R.layout.cn_weex_container;
    }

    @NonNull
    private String getQueryParameter(Uri uri, String key, String default_value) {
        if (uri == null) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
            return default_value;
        }
        String value = uri.getQueryParameter(key);
        return (value != null) ? value : default_value;
    }

    private String getUrlFromIntent() {
        // Yields "" when there is no data URI or no "key" parameter.
        return getQueryParameter(getIntent().getData(), "key", "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String targetUrl = getUrlFromIntent();

        paramMap = new HashMap<>();
        // The navigation is created first so parameters can be appended to it before start.
        Navigation navigation = Phoenix.navigation(this, targetUrl);
        Map<String, String> parameters = ParameterMaps.encodedQueryParameters(uri);
        // Forward every query parameter except the target "key" to the navigation
        for (String key : parameters.keySet()) {
            if (!key.equals("key")) {
                String value = parameters.get(key);
                try {
                    // If decoding fails, the still-encoded value is kept and forwarded.
                    value = URLDecoder.decode(value);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "[onCreate] cannot decode query value for " + key);
                }
                paramMap.put(key, value);
                navigation.appendQueryParameter(key, value);
            }
        }
        // Start only after every parameter has been appended.
        navigation.start();

        finish();
    }


}

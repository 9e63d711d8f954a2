/*
 * Shows a web page in a WebView under a toolbar, taking the title and URL from intent extras set
 * by action. A progress dialog is shown while the page loads and is closed when the WebViewClient
 * reports the page finished. The toolbar's back icon finishes the activity.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.milavan.login.R;
import com.milavan.ui.BaseActivity;

/**
 * WebView页面
 */
public class WebViewActivity extends BaseActivity {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    /**
     * Empty values are left out of the intent, so parseParamAndRender reads them back as null and
     * skips that part.
     */
    public static void action(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(KEY_URL, url);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        parseParamAndRender();
    }

    /**
     * 解析参数并渲染UI
     */
    private void parseParamAndRender() {
        Intent intent = getIntent();
        // With no intent, neither the page nor the toolbar is set up.
        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra(KEY_URL);
        // With no URL the WebView is left blank and no progress dialog is shown.
        if (!TextUtils.isEmpty(url)) {
            WebView webView = (WebView) findViewById(R.id.web);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The progress dialog is closed here, in the page-finished callback, which is
                    // why the client is set before loadUrl.
                    dismissProgressDialog();
                }
            });
            showProgressDialog("加载中...");
            webView.loadUrl(url);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = intent.getStringExtra(KEY_TITLE);
        // Without a title extra, the toolbar keeps whatever title it already has.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
    }
}

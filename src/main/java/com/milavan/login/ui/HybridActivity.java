/*
 * Hosts a web page in a HybridFragment and reports an identity-verification outcome through a
 * local broadcast. onCreate reads the URL and title from the intent extras, finishes at once if
 * the URL is empty, sets up the action bar and installs the fragment with a web client that
 * watches navigations. When a navigation URL carries the token parameter, the client broadcasts
 * the token with cancelled set to false and closes the activity shortly after; the back key
 * broadcasts cancelled set to true, while the action-bar home button finishes without any
 * broadcast.
 */
package com.milavan.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.login.R;

public class HybridActivity extends AppCompatActivity {
    public static final String TAG = HybridActivity.class.getSimpleName();

    public HybridFragment hybridFragment;

    //广播相关变量
    // 当webview返回的url中包含阿里token是，发送这个顶层Activity发送这个广播
    public static final String ARG_ACTION = "com.milavan.logins.Hybrid.Token";

    // HybridAcitivity 加载页的url, 属于传入参数之一
    public static final String ARG_URL = "webview_url";
    // 保存HybridFragment 蓝标标题, 属于传入参数之一
    public static final String ARG_TITLE = "hybrid_title";
    /**
     * Serves both as the query parameter searched for in navigation URLs and as the extra key
     * under which the token is broadcast.
     */
    public static final String ARG_TOKEN = "havana_iv_token";
    /**
     * Boolean extra telling receivers whether the user backed out (true) or a token URL was
     * reached (false).
     */
    public static final String ARG_CANCEL = "iv_cancelled";


    public String mUrl;
    public String mTitle;
    /**
     * Created in onCreate after the URL check; the URL interceptor uses it to delay finish().
     */
    public Handler mDelayHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid);
        initData();
        // With no URL there is nothing to load, so the activity closes before the handler or
        // fragment are created.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mDelayHandler = new Handler();
        // 初始化ActionBar
        initView();
        // 添加并显示HybridFragment
        startFragment();
    }

    private void initData() {

        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra(ARG_URL);
            mTitle = getIntent().getStringExtra(ARG_TITLE);
        }
    }

    private void initView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (TextUtils.isEmpty(mTitle)) {
                getSupportActionBar().setTitle(R.string.hybrid_activity_title_default);
            } else {
                getSupportActionBar().setTitle(mTitle);
            }
        }
    }


    /**
     * Every back key press sends a cancel broadcast before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ARG_ACTION);
            intent.putExtra(ARG_CANCEL, true);
            LocalBroadcastManager.getInstance(HybridActivity.this).sendBroadcast(intent);
            Log.i(TAG, "HybridActivity sendBroadcast.");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home button closes the screen without broadcasting, unlike the back key.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 添加并显示HybridFragment
     * webchormeclient 设置默认值
     * 重置webview client
     */
    public void startFragment() {
        // Clients are handed over before the fragment builds its WebView; the fragment keeps them
        // and attaches them when it creates the view.
        hybridFragment = HybridFragment.newInstance(mUrl);
        //设置默认值
        hybridFragment.setWebChormeClient(new WVWebChromeClient());
        hybridFragment.setWebViewClient(new WVWebViewClient(HybridActivity.this) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String originalUrl) {
                Log.i(TAG, "HybridActivity shouldOverrideUrlLoading, url is " + originalUrl);
                if (!TextUtils.isEmpty(originalUrl) && originalUrl.contains(ARG_TOKEN + "=")) {
                    String token = null;
                    try {
                        Uri uri = Uri.parse(originalUrl);
                        if (uri != null) {
                            token = uri.getQueryParameter(ARG_TOKEN);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error occurred during parsing url.");
                    }
                    Intent intent = new Intent(ARG_ACTION);
                    intent.putExtra(ARG_TOKEN, token);
                    intent.putExtra(ARG_CANCEL, false);
                    LocalBroadcastManager.getInstance(HybridActivity.this).sendBroadcast(intent);
                    Log.i(TAG, "HybridActivity sendBroadcast.");

                    // finish() is posted 300 ms later on mDelayHandler instead of being called
                    // inside the navigation callback.
                    mDelayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);

                    // Returning true stops the WebView from loading the token URL.
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, originalUrl);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.webview_container, hybridFragment).commit();

    }


}

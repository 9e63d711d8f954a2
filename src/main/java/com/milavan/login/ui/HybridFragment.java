/*
 * Wraps a single WindVane WebView in a fragment. newInstance stores the URL in the arguments,
 * onCreate reads it back, and onCreateView builds the view lazily through setupWebView and loads
 * the URL. Clients passed to the setters before the view exists are kept in fields and attached
 * when setupWebView creates it; afterwards the setters apply them at once. The WebView follows the
 * fragment's pause and resume, and onDestroyView detaches, blanks and destroys it.
 */
package com.milavan.login.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class HybridFragment extends Fragment {

    public final String TAG = HybridFragment.class.getSimpleName();

    public static final String ARG_URL = "webview_url";
    public String mUrl;
    /**
     * Null until setupWebView first runs, and again after onDestroyView.
     */
    public WVWebView mWebView = null;

    public WVWebViewClient mWebclient = null;

    public WVWebChromeClient mChromeClient = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The WebView itself is the fragment's root view; with no URL it stays empty.
        setupWebView();
        if (mUrl != null && mWebView != null) {
            mWebView.loadUrl(mUrl);
        } else {
            Log.i(TAG, "url is null");
        }

        return mWebView;
    }


    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Detaching from the parent comes before destroy(), and nulling the field lets a recreated
     * view get a fresh WebView from setupWebView.
     */
    @Override public void onDestroyView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if(mWebView.getParent() != null) {
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    public static HybridFragment newInstance(String url) {
        HybridFragment fragment = new HybridFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null client is ignored, so the previous one is kept.
     */
    public void setWebViewClient(WVWebViewClient webViewClient) {
        if (webViewClient != null) {
            mWebclient = webViewClient;
            if (mWebView != null) {
                mWebView.setWebViewClient(mWebclient);
            }
        }

    }

    public void setWebChormeClient(WVWebChromeClient webChromeClient) {

        if (webChromeClient != null) {
            mChromeClient = webChromeClient;
            if (mWebView != null) {
                mWebView.setWebChromeClient(mChromeClient);
            }
        }
    }

    /**
     * 设置webview 默认值
     */

    @SuppressLint("SetJavaScriptEnabled")
    public WebView setupWebView() {
        // Built only once; later calls return the same instance until onDestroyView nulls it.
        if (mWebView == null) {
            mWebView = new WVWebView(getActivity());
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // Cached content is used only while it is still valid; otherwise the page is loaded
            // from the network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);

            // Attaches any clients stored before the view existed; when they are still null the
            // setters skip them and the WebView keeps its defaults.
            setWebViewClient(mWebclient);
            setWebChormeClient(mChromeClient);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(layoutParams);
        }

        return mWebView;
    }


    /**
     * Goes back in the page history when it can and returns true; false tells the caller to handle
     * back itself. Calling setupWebView here creates a WebView if none exists yet.
     */
    public boolean onBackPressed() {
        if (setupWebView() != null && setupWebView().canGoBack()) {
            setupWebView().goBack();
            return true;
        }
        return false;
    }
}

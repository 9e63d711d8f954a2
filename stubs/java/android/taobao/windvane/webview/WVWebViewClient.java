/*
 * Stand-in for WindVane's WVWebViewClient (not on Maven Central): Android's WebViewClient, made
 * with the container's context; a URL it doesn't take over loads in the web view.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

/*
 * Stand-in for WindVane's WVWebView (not on Maven Central): the H5 container's web view, here
 * Android's WebView.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;

public class WVWebView extends WebView {
    public WVWebView(Context context) {
        super(context);
    }
}

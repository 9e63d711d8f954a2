/*
 * Stand-in for WindVane's WVWebChromeClient (not on Maven Central): Android's WebChromeClient.
 */
package android.taobao.windvane.webview;

import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
}

/*
 * Stand-in for WindVane's WVJsBridge: the bridge between pages and plugins; init opens it.
 */
package android.taobao.windvane.jsbridge;

public class WVJsBridge {
    private static final WVJsBridge instance = new WVJsBridge();
    public boolean initialized;

    public static WVJsBridge getInstance() {
        return instance;
    }

    public synchronized void init() {
        initialized = true;
    }
}

/*
 * Stand-in for WindVane's WVAPI: setup registers the container's own plugins; this stand-in has
 * none of its own, so it only marks the setup done.
 */
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static boolean setUp;

    public static void setup() {
        setUp = true;
    }
}

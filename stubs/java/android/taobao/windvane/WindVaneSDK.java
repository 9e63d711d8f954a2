/*
 * Stand-in for WindVane's WindVaneSDK: the H5 container's start. It keeps the environment and the
 * app's parameters it is started with.
 */
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {
    public static EnvEnum envMode = EnvEnum.ONLINE;
    public static WVAppParams params;
    public static Context context;

    public static void setEnvMode(EnvEnum mode) {
        envMode = mode;
    }

    public static void init(Context context, WVAppParams params) {
        WindVaneSDK.context = context.getApplicationContext();
        WindVaneSDK.params = params;
    }

    public static boolean isInitialized() {
        return params != null;
    }
}

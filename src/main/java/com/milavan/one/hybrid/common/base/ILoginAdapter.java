package com.milavan.one.hybrid.common.base;

import android.app.Activity;

/**
 * The host app's login, as Weex and H5 pages call it through CNCLogin.
 */
public interface ILoginAdapter {
    void doLogin(Activity activity, IHybridCallback callback);

    void doForceLogin(Activity activity, IHybridCallback callback);

    void doLogout(Activity activity, IHybridCallback callback);

    boolean isLogin();
}

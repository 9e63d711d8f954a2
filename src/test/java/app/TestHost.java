package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ixvoro.android.kit.view.BestActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.kit.BaseKit;
import app.kit.CacheKit;
import app.kit.LogKit;
import app.login2.LoginFragment;
import app.session.SessionManager;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.LoadingDialogFragment;
import stubserver.AppLayerApi;
import stubserver.StubServer;

/**
 * What the tests share: the stand-in server (started once, the app pointed at it by
 * courier.server), a fresh process for each test (singletons outlive the Application between
 * tests), a restart, waiting for background work, and the launcher's way to the login form.
 */
public final class TestHost {
    public static StubServer server;

    public static void start() throws Exception {
        if (server == null) server = new StubServer().start();
        // another test may have pointed the app elsewhere
        System.setProperty("courier.server", server.url());
        AppLayerApi.reset();
        SessionManager.SessionState.getInstance().sessions.clear();
        restart();
        if (CacheKit.getInstance2().dbHelper != null) CacheKit.getInstance2().dbHelper.close();
        CacheKit.getInstance2().dbHelper = new CacheKit.CacheDbHelper(RuntimeEnvironment.getApplication(), "cache_kit.db", 1);
        LogKit.getDefault().setEnabled(false);
        BaseDialogFragment.INSTANCES.clear();
        LoadingDialogFragment.instance = null;
        // the SDK's time receiver was registered with an earlier test's Application
        com.milavan.sdk.CourierSDK.instance().m_timeChangedReceiver = null;
    }

    /** What a new process would not remember: the session in memory, the kits, the memory cache. */
    public static void restart() {
        SessionManager.SessionState.getInstance().userInfo = null;
        SessionManager.SessionState.getInstance().deviceInfo = null;
        BaseKit.instances.clear();
        CacheKit.getInstance2().memoryCache.evictAll();
    }

    public static void grantLoginPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main thread's messages until the condition holds (background work posts them). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The activity the launcher opened (the login form's host). */
    public static BestActivity next(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(BestActivity.class, intent).setup().get();
    }

    public static LoginFragment loginForm(LauncherActivity launcher) {
        return (LoginFragment) next(launcher).fragment;
    }
}

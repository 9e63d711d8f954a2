/*
 * Starts the login SDK the way a host app does before each test: a logging init, an HTTP engine
 * aimed at the stub server's router/rest path with signed requests, and a secure store backed by
 * an in-memory map. The session is then cleared. The same base gives every test class its UI
 * helpers. await keeps pumping the main looper while background requests finish, opened builds the
 * activity the code last started, and the dialog helpers read and tap the top dialog's text views.
 * alipayApp and the @After hook decide whether an Alipay app appears to be installed.
 */
package com.milavan.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.litesuits.http.request.param.HttpMethods;
import com.milavan.android.log.CNLog;
import com.milavan.login.support.ISecurityStorage;
import com.milavan.sdk.top.BlackBoxes3RD;
import com.milavan.sdk.top.HttpEngine;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.LoginGatewayApi;
import stubserver.StubServer;

/** The login SDK started as CourierSDK.initLoginSDK starts it, against the stand-in gateway. */
public abstract class LoginTestBase {
    /**
     * Started once per test class and stopped after its last test, so all tests in a class share
     * one server and its state.
     */
    static StubServer server;
    /** the host's secure store */
    static final Map<String, String> store = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startLoginSdk() {
        final Context context = RuntimeEnvironment.getApplication();
        CNLog.init(context, "test");
        HttpEngine engine = new HttpEngine(context, "host-app-key");
        // Every request is a POST to the stub server's router path.
        engine.httpConfig().setDefaultHttpMethod(HttpMethods.Post).setBaseUrl(server.url() + "router/rest");
        final BlackBoxes3RD box = new BlackBoxes3RD(null);
        // Each request's parameters are signed with the host app key through BlackBoxes3RD.
        engine.setTopSign(params -> box.sign(context, "host-app-key", params));
        LoginManager.instance().initSDK(context, engine, "1.0.0", null, new ISecurityStorage() {
            @Override
            public boolean persistString(Context c, String key, String value) {
                store.put(key, value);
                return true;
            }

            @Override
            public String getString(Context c, String key) {
                return store.get(key);
            }
        }, true);
        // Clears any session left by an earlier test, so each test starts signed out.
        LoginManager.instance().syncSession(null);
    }

    @After
    public void noAlipayApp() {
        // A null app means the auth step gets no answer, which the SDK treats as Alipay not
        // installed.
        AuthTask.app = null;
    }

    /** the Alipay app is installed and its user agrees: each auth gives a new auth code */
    static void alipayApp(final String alipayUser) {
        // Only auth info that names a target_id gets an answer, and it gets a fresh code for this
        // user on each call. Any other auth info gets null, as if no app were there.
        AuthTask.app = authInfo -> authInfo.contains("target_id=")
                ? "resultStatus={9000};memo={};result={success=\"true\"&result_code=\"200\"&auth_code=\""
                + LoginGatewayApi.alipayAuthCode(alipayUser) + "\"&alipay_open_id=\"open\"}" : null;
    }

    /** runs the main looper until the condition holds (requests run on background threads) */
    static void await(BooleanSupplier condition) {
        // Up to 1000 rounds, each one running queued main-thread work and then sleeping 5 ms, so
        // about 5 seconds at most before the final check.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle lets main-thread work queued by the final background step run before the
        // condition is judged.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** opens the screen that the code started last */
    static <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once. A mismatch or a missing start fails with the intent that was found.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity host() {
        // Each call builds a fresh, resumed, plain Activity to act as the calling screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling afterwards runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the texts of the dialog on top */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog has been shown or the latest one is already closed,
        // so polling on contains simply keeps waiting.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    public static String texts(View view) {
        // Buttons are TextViews, so they are caught here. Each text ends with "|", and a dialog
        // with title A and button B reads "A|B|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** taps the button with this text in the dialog on top */
    public static void clickDialog(String text) {
        // A dialog must have been shown already, because the latest dialog is dereferenced without
        // a check.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean click(View view, String text) {
        // Searches depth first and taps only the first view whose text matches exactly. It returns
        // what performClick returned, or false if nothing matched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

/*
 * Exercises TOP requests sent through HttpEngine to a local StubServer, on which the class
 * registers one handler for "test.greet". Each test first sets up TopManager, either through
 * startEngine (POST to a gateway URL, parameters signed by BlackBoxes3RD with the host key) or
 * through TopManager's own init, which reads the courier.server property. It then runs a
 * GreetRequest and checks either the parsed Greeting or the exception that failure extracts. Each
 * test initialises TopManager itself, so no test relies on another's setup.
 */
package com.milavan.sdk.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.top.model.ApiAction;
import com.milavan.sdk.top.model.TopDataWrap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.TopGatewayApi;
import workflow.WorkException;

/** TOP requests through HttpEngine against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {
    /**
     * Shared by all tests: started once before the class and stopped once after it.
     */
    static StubServer server;

    public static class Greeting {
        /**
         * Maps the snake_case keys that the handler writes onto these fields.
         */
        @JSONField(name = "greeting_text")
        public String text;
        @JSONField(name = "signed_by")
        public String appKey;
    }

    public static class GreetRequest extends ApiAction<Greeting> {
        /**
         * Sent as the "name" parameter, which the handler reads through p.get("name").
         */
        @HttpParam("name")
        public String name = "Li";

        @Override
        public String methodName() {
            return "test.greet";
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        // a test API, added as later issues add theirs: one line
        TopGatewayApi.APIS.put("test.greet", p -> {
            // An empty name is refused with sub code NAME_EMPTY, which the first test expects back
            // inside a TopException.
            if (p.get("name").isEmpty()) throw new TopGatewayApi.Failure("NAME_EMPTY", "no name");
            Map<String, String> data = new HashMap<>();
            data.put("greeting_text", "hello " + p.get("name"));
            // app_key is echoed only when the request carried a sign, so a non-empty appKey in the
            // answer shows that signing ran.
            data.put("signed_by", p.get("sign").isEmpty() ? "" : p.get("app_key"));
            return data;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** the engine as CourierSDK.initSDKWithEnv makes it, with the host's app key, then TopManager.init */
    static void startEngine(String gateway) {
        final Context context = RuntimeEnvironment.getApplication();
        // Uses the same host key as the signer below, so the key that is sent matches the key that
        // signs.
        HttpEngine engine = new HttpEngine(context, "host-app-key");
        engine.httpConfig().setDefaultHttpMethod(HttpMethods.Post).setBaseUrl(gateway);
        final BlackBoxes3RD box = new BlackBoxes3RD(null);
        // Every request's parameters go through BlackBoxes3RD.sign with the host key.
        engine.setTopSign(params -> box.sign(context, "host-app-key", params));
        TopManager.init(engine);
    }

    /**
     * Returns the cause of the WorkException that connect throws; if connect returns normally,
     * fail throws, so the trailing return null is never reached.
     */
    static Throwable failure(GreetRequest request) {
        try {
            request.connect();
        } catch (WorkException e) {
            return e.getCause();
        }
        fail("no error");
        return null;
    }

    @Test
    public void signedRequestIsAnsweredAndRefusalsBecomeTopExceptions() {
        startEngine(server.url() + "router/rest");
        TopDataWrap<Greeting> wrap = new GreetRequest().connect();
        assertTrue(wrap.isDataOk());
        assertEquals("hello Li", wrap.data.text);
        // The handler echoes app_key only for signed requests, so this proves the signer was
        // applied.
        assertEquals("host-app-key", wrap.data.appKey);

        GreetRequest empty = new GreetRequest();
        empty.name = "";
        // The refusal arrives as the WorkException's cause, a TopException carrying the gateway's
        // error.
        TopException refused = (TopException) failure(empty);
        assertEquals("NAME_EMPTY", refused.topError.sub_code);
        // ExceptionHandler turns the refusal into the handler's own message text.
        assertEquals("no name", new ExceptionHandler(RuntimeEnvironment.getApplication(), false).handleException(refused).getErrorMsg());
    }

    @Test
    public void topManagersOwnInitSendsNoMadeUpAppKeyAndGetsTheErrorEnvelope() {
        // setProperty returns the previous value, which the finally block restores or clears so
        // other tests see the property unchanged.
        String before = System.setProperty("courier.server", server.url());
        try {
            TopManager.init(RuntimeEnvironment.getApplication(), false, 0, "");
        } finally {
            if (before == null) System.clearProperty("courier.server"); else System.setProperty("courier.server", before);
        }
        // The property is already restored here, so this relies on init having taken the server
        // address during its own call.
        TopException e = (TopException) failure(new GreetRequest());
        // Code 40 with the missing app_key message shows the request went out without any app key.
        assertEquals(40, e.topError.code);
        assertEquals("Missing required arguments:app_key", e.topError.msg);
        assertFalse(e.topError.request_id.isEmpty());
    }

    @Test
    public void unreachableGatewayIsANetworkError() throws Exception {
        // Starting and then stopping a server yields a URL on which nothing listens.
        StubServer gone = new StubServer().start();
        String url = gone.url();
        gone.stop();
        startEngine(url + "router/rest");
        Throwable e = failure(new GreetRequest());
        assertEquals("当前网络不可用，请检查网络设置",
                new ExceptionHandler(RuntimeEnvironment.getApplication(), false).handleException(e).getErrorMsg());
    }
}

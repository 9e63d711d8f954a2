/*
 * Stand-in for the servers that the app talks to and that can't be had here (the app layer's REST
 * services, the SDK's TOP gateway, update download, uploads): one small HTTP server on 127.0.0.1,
 * plain JDK com.sun.net.httpserver, in-memory state. Each area's API lives in a class of its own
 * in this package, installed in the constructor; it answers only the paths and API names the jobs
 * call, computing its answers from the requests.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** one answer: status, content type, body */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** extra response headers */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** what a handler sees of a request */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** query and form parameters, in order */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getOrDefault("Content-Type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** path suffix -> handler; the longest suffix that a request path ends with wins */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;

    public final UpdateApi update = UpdateApi.install(this);

    public StubServer() {
        MonitorApi.install(this);
        TopGatewayApi.install(this);
        AppLayerApi.install(this);
        FileApi.install(this);
        OssApi.install(this);
        LoginGatewayApi.install(this);
        PushGatewayApi.install(this);
        SdkGatewayApi.install(this);
        TemplateGatewayApi.install(this);
        AccountGatewayApi.install(this);
        ImGatewayApi.install(this);
    }

    public StubServer route(String pathSuffix, Handler handler) {
        routes.put(pathSuffix, handler);
        return this;
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** http://127.0.0.1:port/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            Handler handler = null;
            int best = -1;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (call.path.endsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    handler = e.getValue();
                }
            }
            reply = handler == null
                    ? new Reply(404, "text/plain", ("no route for " + call.path).getBytes(StandardCharsets.UTF_8))
                    : handler.handle(call);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}

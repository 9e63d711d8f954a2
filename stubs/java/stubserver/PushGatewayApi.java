/*
 * The SDK jobs' TOP APIs on the stand-in gateway (push, log upload, routes, info upload), one line
 * each in TopGatewayApi.APIS: the remote route table by CP code and version (urlroute.getlist),
 * STS credentials for the log upload (sdklog.getossstsinfo; OssApi checks the token on the put),
 * the client info upload (app.data.upload); and the CDN the Weex JS files come from (cdn/get?url=,
 * what a test published). In-memory state; a test sets it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushGatewayApi {
    static final String P = "milavan.yima.";

    /** cp_code -> its route table's version */
    public static final Map<String, String> ROUTE_VERSIONS = new ConcurrentHashMap<>();
    /** cp_code -> route key -> target ({handle_name, page_url, ...}) */
    public static final Map<String, Map<String, JSONObject>> ROUTES = new ConcurrentHashMap<>();
    /** security tokens handed out; the gateway refuses STS while stsRefused */
    public static final List<String> STS_TOKENS = new CopyOnWriteArrayList<>();
    public static volatile boolean stsRefused;
    /** the parameters of each info upload received */
    public static final List<Map<String, String>> INFO_UPLOADS = new CopyOnWriteArrayList<>();
    /** url -> file the CDN serves */
    public static final Map<String, String> CDN = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        TopGatewayApi.APIS.put(P + "urlroute.getlist", PushGatewayApi::routes);
        TopGatewayApi.APIS.put(P + "sdklog.getossstsinfo", PushGatewayApi::sts);
        TopGatewayApi.APIS.put(P + "app.data.upload", p -> new JSONObject().fluentPut("success", INFO_UPLOADS.add(new ConcurrentHashMap<>(p))));
        server.route("cdn/get", call -> CDN.containsKey(call.params.get("url"))
                ? new StubServer.Reply(200, "application/javascript", CDN.get(call.params.get("url")).getBytes(StandardCharsets.UTF_8))
                : new StubServer.Reply(404, "text/plain", new byte[0]));
    }

    /** the versions of the CP codes asked for, and the routes of those whose version the app lacks */
    static Object routes(Map<String, String> p) {
        JSONObject known = JSON.parseObject(LoginGatewayApi.v(p, "route_versions"));
        JSONObject versions = new JSONObject(true), content = new JSONObject(true);
        for (String cp : LoginGatewayApi.v(p, "cp_codes").split(",")) {
            String version = ROUTE_VERSIONS.getOrDefault(cp, "0");
            versions.put(cp, version);
            if (known == null || !version.equals(known.getString(cp))) {
                ROUTES.getOrDefault(cp, Map.of()).forEach((k, t) -> content.put(k, t.toJSONString()));
            }
        }
        return new JSONObject(true).fluentPut("route_version_map", versions.toJSONString())
                .fluentPut("content", content.toJSONString());
    }

    static Object sts(Map<String, String> p) throws TopGatewayApi.Failure {
        if (stsRefused) throw new TopGatewayApi.Failure("isv.sts-refused", "无日志上传权限");
        String token = UUID.randomUUID().toString();
        STS_TOKENS.add(token);
        return new JSONObject(true).fluentPut("access_key_id", "STS." + p.get("usr_id"))
                .fluentPut("access_key_secret", UUID.randomUUID().toString())
                .fluentPut("expiration", String.valueOf(System.currentTimeMillis() + 3600_000))
                .fluentPut("security_token", token);
    }
}

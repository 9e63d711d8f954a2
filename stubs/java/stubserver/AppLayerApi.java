/*
 * The app layer's REST services in the stand-in server: v1/UserValidationService/ValidateUser
 * (checks the signed password against the users it was given and answers the user, or the
 * reason it refuses) and v1/ServerTimeService/SyncTime (its own clock). Every answer carries the
 * server clock in X-ServerTime. Form values arrive JSON-encoded, as the app sends them.
 *
 * The signature it checks is the one SessionManager builds: SHA-256 (hex, upper case) of the upper-
 * cased siteCode + userName + stored password + URL-encoded device id + client version + client
 * time, where the stored password is what SessionManager.encryptPassword makes of the plain one,
 * and the client time is taken as the text of the clientTime field.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLayerApi {
    /** user code -> {plain password, site code} */
    private static final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** how far this server's clock is from the machine's, in ms */
    public static volatile long clockOffsetMillis;
    /** first path segment (a listed server's host, when the list points here) -> answer delay in ms */
    public static final Map<String, Long> delays = new ConcurrentHashMap<>();
    /** the paths asked, in order */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private AppLayerApi() {
    }

    public static void install(StubServer server) {
        server.route("v1/UserValidationService/ValidateUser", AppLayerApi::validateUser);
        server.route("v1/ServerTimeService/SyncTime", AppLayerApi::syncTime);
    }

    public static void addUser(String userCode, String password, String siteCode) {
        users.put(userCode, new String[]{password, siteCode});
    }

    public static void reset() {
        users.clear();
        delays.clear();
        calls.clear();
        clockOffsetMillis = 0;
    }

    static StubServer.Reply syncTime(StubServer.Call call) throws Exception {
        arrive(call);
        return StubServer.Reply.json("\"" + now() + "\"").header("X-ServerTime", "\"" + now() + "\"");
    }

    static StubServer.Reply validateUser(StubServer.Call call) throws Exception {
        arrive(call);
        String user = field(call, "userName");
        String site = field(call, "siteCode");
        String[] known = users.get(user);
        JsonObject answer = new JsonObject();
        if (known == null || !known[1].equals(site)) {
            answer.addProperty("issuccess", false);
            answer.addProperty("validationmessage", "用户或网点不存在");
        } else if (!sign(site, user, storedPassword(user, known[0], site), call).equals(field(call, "password"))) {
            answer.addProperty("issuccess", false);
            answer.addProperty("validationmessage", "密码错误");
        } else {
            answer.addProperty("issuccess", true);
            answer.addProperty("usercode", user);
            answer.addProperty("userid", Integer.toHexString(user.hashCode()));
            answer.addProperty("username", user);
            answer.addProperty("sitecode", site);
            answer.addProperty("token", UUID.randomUUID().toString());
            answer.addProperty("validationflag", 1);
        }
        return StubServer.Reply.json(answer.toString()).header("X-ServerTime", "\"" + now() + "\"");
    }

    private static void arrive(StubServer.Call call) throws InterruptedException {
        calls.add(call.path);
        String[] segments = call.path.split("/");
        Long delay = segments.length > 1 ? delays.get(segments[1]) : null;
        if (delay != null) Thread.sleep(delay);
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).plusNanos(clockOffsetMillis * 1_000_000L).toString();
    }

    /** a form field's value, from its JSON text */
    private static String field(StubServer.Call call, String name) {
        String raw = call.params.get(name);
        if (raw == null || raw.isEmpty()) return "";
        JsonElement value = JsonParser.parseString(raw);
        return value.isJsonPrimitive() ? value.getAsString() : raw;
    }

    /** what SessionManager.encryptPassword stores for a plain password */
    private static String storedPassword(String user, String password, String site) throws Exception {
        if (site.length() != 8) return sha256(password);
        String validateCode = sha256(password + user);
        return sha256(validateCode.substring(0, password.length()) + validateCode);
    }

    private static String sign(String site, String user, String password, StubServer.Call call) throws Exception {
        String deviceInfo = URLDecoder.decode(call.params.getOrDefault("xDeviceInfo", ""), StandardCharsets.UTF_8);
        JsonElement deviceId = deviceInfo.isEmpty() ? null : JsonParser.parseString(deviceInfo).getAsJsonObject().get("deviceid");
        String device = deviceId == null || deviceId.isJsonNull() ? "" : URLEncoder.encode(deviceId.getAsString(), StandardCharsets.UTF_8);
        return sha256((site + user + password + device + field(call, "pClientVersion") + field(call, "clientTime")).toUpperCase());
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}

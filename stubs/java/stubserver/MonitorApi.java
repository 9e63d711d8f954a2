/*
 * The analytics server's upload path for the app's monitor (appmonitor/upload): takes a gzip'd
 * JSON array of logs, keeps each log it receives and answers success.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class MonitorApi {
    /** every log received, in order */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();

    public static void install(StubServer server) {
        server.route("appmonitor/upload", call -> {
            byte[] json = StubServer.readAll(new GZIPInputStream(new ByteArrayInputStream(call.body)));
            JSONArray logs = JSON.parseArray(new String(json, StandardCharsets.UTF_8));
            for (int i = 0; i < logs.size(); i++) {
                received.add(logs.getJSONObject(i));
            }
            return StubServer.Reply.json("{\"success\":\"success\",\"received\":" + logs.size() + "}");
        });
    }
}

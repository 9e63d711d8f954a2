/*
 * A file server for pages' downloads and the host's uploads: files/upload?name=... keeps the body
 * under that name, files/download?name=... answers it (404 for a name it doesn't have).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileApi {
    /** name -> content */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        server.route("files/upload", call -> {
            String name = call.params.get("name");
            if (name == null || name.isEmpty()) {
                return new StubServer.Reply(400, "text/plain", "no name".getBytes(StandardCharsets.UTF_8));
            }
            files.put(name, call.body);
            return StubServer.Reply.json("{\"success\":true,\"name\":\"" + name + "\",\"size\":" + call.body.length + "}");
        });
        server.route("files/download", call -> {
            byte[] body = files.get(String.valueOf(call.params.get("name")));
            return body == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "application/octet-stream", body);
        });
    }
}

/*
 * A file server for pages' downloads: files/download?name=... answers the file a test put under
 * that name (404 for a name it doesn't have).
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileApi {
    /** name -> content */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        server.route("files/download", call -> {
            byte[] body = files.get(String.valueOf(call.params.get("name")));
            return body == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "application/octet-stream", body);
        });
    }
}

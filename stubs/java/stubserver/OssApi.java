/*
 * The OSS storage server for the SDK's log and page uploads (oss/put?bucket=&key=): keeps each
 * object it receives in memory, refuses a put without an STS security token, answers the body's
 * MD5 as ETag.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssApi {
    /** stored objects by "bucket/key" */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        server.route("oss/put", call -> {
            String token = call.headers.getOrDefault("x-oss-security-token", "");
            if (token.isEmpty() || "null".equals(token)) {
                return new StubServer.Reply(403, "text/plain", "no security token".getBytes(StandardCharsets.UTF_8));
            }
            objects.put(call.params.get("bucket") + "/" + call.params.get("key"), call.body);
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(call.body)));
            return new StubServer.Reply(200, "text/plain", new byte[0]).header("ETag", md5);
        });
    }
}

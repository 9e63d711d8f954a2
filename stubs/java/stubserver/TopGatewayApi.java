/*
 * The SDK's TOP gateway on the stand-in server (path ".../router/rest"). It takes the envelope
 * that HttpEngine/ApiParam send (method, app_key, timestamp, sign, the API's parameters; in the
 * query, as a form or as a JSON body) and answers as the gateway does: a missing envelope field or
 * an unknown method gives {"error_response":{code, msg, sub_code, sub_msg, request_id}}; otherwise
 * the API's handler answers {"<method with '_'>_response":{is_success, status_code,
 * status_message, request_id, data}} (without the outer key when simplify=true), is_success false
 * when the handler refuses with a Failure. Each API is one line in APIS.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TopGatewayApi {

    /** one API: the data of its answer, computed from the call's parameters */
    public interface Api {
        Object answer(Map<String, String> params) throws Failure;
    }

    /** an API's refusal, answered with is_success false and this status */
    public static class Failure extends Exception {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** API name -> handler */
    public static final Map<String, Api> APIS = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        server.route("router/rest", TopGatewayApi::handle);
    }

    static StubServer.Reply handle(StubServer.Call call) {
        Map<String, String> p = new LinkedHashMap<>(call.params);
        String text = call.text().trim();
        if (text.startsWith("{")) {
            JSON.parseObject(text).forEach((k, v) -> p.put(k, v instanceof String ? (String) v : JSON.toJSONString(v)));
        }
        String requestId = UUID.randomUUID().toString();
        for (String name : new String[]{"method", "app_key", "timestamp", "sign"}) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                return error(40, "Missing required arguments:" + name, "isv.missing-parameter:" + name, requestId);
            }
        }
        String method = p.get("method");
        Api api = APIS.get(method);
        if (api == null) return error(22, "Invalid method", "isv.invalid-method:" + method, requestId);
        JSONObject answer = new JSONObject(true);
        try {
            answer.put("data", api.answer(p));
            answer.put("is_success", true);
            answer.put("status_code", "200");
            answer.put("status_message", "success");
        } catch (Failure f) {
            answer.put("is_success", false);
            answer.put("status_code", f.code);
            answer.put("status_message", f.getMessage());
        }
        answer.put("request_id", requestId);
        if ("true".equals(p.get("simplify"))) return StubServer.Reply.json(answer.toJSONString());
        JSONObject envelope = new JSONObject();
        envelope.put(method.replace(".", "_") + "_response", answer);
        return StubServer.Reply.json(envelope.toJSONString());
    }

    static StubServer.Reply error(int code, String msg, String subCode, String requestId) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("msg", msg);
        error.put("sub_code", subCode);
        error.put("sub_msg", msg);
        error.put("request_id", requestId);
        JSONObject envelope = new JSONObject();
        envelope.put("error_response", error);
        return StubServer.Reply.json(envelope.toJSONString());
    }
}

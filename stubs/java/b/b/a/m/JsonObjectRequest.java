/*
 * Volley's JsonObjectRequest as the shortened library exposes it (b.b.a.m.JsonObjectRequest): the
 * request of com.mcxiaoke.volley, whose form-encoding of parameters subclasses may call.
 */
package b.b.a.m;

import com.android.volley.Response;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    public JsonObjectRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * Volley appends '&' after every pair and fails on null values; here '&' only separates pairs
     * and null becomes "null".
     */
    protected byte[] encodeParameters(Map<String, String> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
            }
            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }
}

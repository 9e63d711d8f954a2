/*
 * Volley's JsonObjectRequest under its shortened name (b.b.a.m.k), joined to com.mcxiaoke.volley's.
 */
package b.b.a.m;

import com.android.volley.Response;

import org.json.JSONObject;

public class k extends com.android.volley.toolbox.JsonObjectRequest {
    public k(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}

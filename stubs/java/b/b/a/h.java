/*
 * Volley's RequestQueue under its shortened name (b.b.a.h), joined to com.mcxiaoke.volley's:
 * a(request) adds, a(tag) cancels by tag.
 */
package b.b.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class h extends RequestQueue {
    public h(Cache cache, Network network) {
        super(cache, network);
    }

    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }

    public void a(Object tag) {
        cancelAll(tag);
    }
}

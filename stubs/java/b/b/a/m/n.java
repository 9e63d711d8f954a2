/*
 * Volley's Volley.newRequestQueue under its shortened name (b.b.a.m.n), joined to
 * com.mcxiaoke.volley's: a started queue with a disk cache in the app's cache folder.
 */
package b.b.a.m;

import android.content.Context;

import b.b.a.h;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;

public class n {
    public static h a(Context context, HttpStack stack) {
        h queue = new h(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
        queue.start();
        return queue;
    }
}

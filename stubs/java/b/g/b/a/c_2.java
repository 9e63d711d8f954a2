/*
 * Stand-in for the utility library's toaster (shortened name b.g.b.a.c): b shows a short toast on
 * the main thread.
 */
package b.g.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class c_2 {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void b(final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

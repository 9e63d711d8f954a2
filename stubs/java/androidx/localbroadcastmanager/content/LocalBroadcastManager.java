/*
 * Stand-in for androidx.localbroadcastmanager (an AAR): broadcasts inside the process. Receivers
 * registered with a filter get each matching intent on the main thread, after sendBroadcast returns.
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object[]> receivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(new Object[]{receiver, filter});
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.removeIf(r -> r[0] == receiver);
    }

    /** true when a receiver matched */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (Object[] r : receivers) {
            final BroadcastReceiver receiver = (BroadcastReceiver) r[0];
            if (((IntentFilter) r[1]).match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                matched = true;
                // Each delivery is posted on its own and still reaches a receiver unregistered
                // before it runs, whereas the library drops receivers unregistered in the
                // meantime.
                main.post(() -> receiver.onReceive(context, intent));
            }
        }
        return matched;
    }
}

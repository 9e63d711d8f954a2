/*
 * Lifecycle shared by scanner drivers: connect or disconnect, register or unregister receivers.
 */
package app.scan.receiver;

import android.content.Context;

public interface ScannerDriver {
    void connect(Context context);
    void disconnect(Context context);
    void register(Context context);
    void unregister(Context context);
}

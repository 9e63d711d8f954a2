/*
 * Null-tolerant IO helpers that turn strings into bytes and close resources while logging failures
 * instead of throwing.
 */
package app.kit;

import android.database.Cursor;

import java.io.Closeable;

public class IoKit extends BaseKit {
    public byte[] toBytes(String str) {
        // The bytes use the platform default charset, and a null string maps to null.
        return isNull(str) ? null : str.getBytes();
    }

    public void closeQuietly(Closeable closeable) {
        if (isNotNull(closeable)) {
            try {
                closeable.close();
            } catch (Throwable ex) {
                getLogger().buildLog(ex);
            }
        }
    }

    public void closeQuietly(Cursor cursor) {
        if (isNotNull(cursor)) {
            try {
                cursor.close();
            } catch (Throwable ex) {
                getLogger().buildLog(ex);
            }
        }
    }
}

package appmonitor.delegate;

/**
 * Opens and closes the monitor's SQLite store: stored logs and registered monitor points.
 */
public final class DbInitializer {
    public static final String DB_NAME = "appmonitor.db";
    public static volatile AppMonitorDelegate.DbStore store;

    public static synchronized void init() {
        if (store == null) {
            store = new AppMonitorDelegate.DbStore(AppMonitorDelegate.application, DB_NAME);
        }
    }

    public static synchronized void shutdown() {
        if (store != null) {
            store.dbHelper.close();
            store = null;
        }
    }
}

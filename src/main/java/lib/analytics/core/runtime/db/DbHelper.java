package lib.analytics.core.runtime.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The monitor's database file. The store makes its tables from the entity classes; each user of
 * the database releases it, and the last release closes it.
 */
public class DbHelper extends SQLiteOpenHelper {
    public int users;

    public DbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are made by the store, from the entity classes
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the store adds missing columns itself
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        users++;
        return db;
    }

    public synchronized void releaseDatabase(SQLiteDatabase db) {
        if (--users <= 0 && db != null) {
            users = 0;
            db.close();
        }
    }
}

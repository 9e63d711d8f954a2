/*
 * A key-value cache that stores objects as JSON in a SQLite table and keeps recent entries in an
 * in-memory LRU. Keys are MD5-hashed into the table's primary key, so each key has one row. put
 * stamps the row with a time, and get returns it only inside a caller-given age window. The helper
 * is built from BaseKit's application context when the instance is created, so BaseKit.init must
 * come before the first getCacheKit call.
 */
package app.kit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.util.Pair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CacheKit extends BaseKit {
    {
        try {
            // This initializer runs in textual order before the later field declarations. The
            // dbHelper declaration has no initializer, so it keeps this value; giving it one would
            // overwrite the helper.
            dbHelper = new CacheDbHelper(getAppContext(), "cache_kit.db", 1);
        } catch (Throwable ex) {
            logError(ex);
        }
    }

    public static class CacheKitHolder {
        public static final CacheKit instance = new CacheKit();

        public static CacheKit getInstance() {
            return instance;
        }
    }

    public static CacheKit getInstance2() {
        return CacheKitHolder.getInstance();
    }

    public CacheKit() {
    }

    public static class CacheDbHelper extends SQLiteOpenHelper {
        public CacheDbHelper(@Nullable Context context, @Nullable String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `cache`");
            // Dropping the table first lets onUpgrade reuse this method, so any version bump
            // discards every cached row instead of migrating it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`type` TEXT PRIMARY KEY NOT NULL,`data` TEXT, `time` INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    public final SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public CacheDbHelper dbHelper;

    public int defaultSize = 10 * 1024 * 1024;

    /**
     * LruCache counts entries here, so it holds 16 values whatever their size, keyed by the hashed
     * key like the table.
     */
    public final LruCache<String, Pair<Long, Object>> memoryCache = new LruCache<>(16);

    public boolean put(String key, Object value) {
        return putAt(key, value, System.currentTimeMillis());
    }

    // Reports success even when storing failed; failures are only logged
    public final boolean putAt(String key, Object value, long time) {
        try {
            final SQLiteDatabase db = getDatabase();
            String type = getDigestKit().md5(key);
            db.execSQL("INSERT OR REPLACE INTO cache (type,data,time) VALUES (?,?,?)", new Object[]{type, getJsonKit().toJson2(value), time});
            // Only the main database file is measured. Past maxDbSize, the single oldest row is
            // removed, unless it is the row just written.
            if (getFileKit().sizeOf(db.getPath()) > maxDbSize)
                evictOldest(db, type, 1);
            // This is reached only after the insert succeeds, so a failed write leaves any earlier
            // memory entry for the key in place.
            memoryCache.put(type, Pair.create(time, value));
        } catch (Throwable t) {
            logError(t, key, value);
        }
        return true;
    }

    public final void evictOldest(SQLiteDatabase db, final String currentType, final int count) {
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // With count 3, the query returns the three smallest times. If one of them is
            // currentType it is skipped, and the rest are deleted through "DELETE FROM cache WHERE
            // type IN (?,?)". Without setTransactionSuccessful, the endTransaction call in finally
            // rolls the delete back.
            cursor = db.rawQuery("SELECT type FROM cache ORDER BY time ASC LIMIT ?", new String[]{String.valueOf(count)});
            final List<String> removes = new ArrayList<>();
            final int typeIndex = cursor.getColumnIndexOrThrow("type");
            while (cursor.moveToNext()) {
                final String type = cursor.getString(typeIndex);
                if (!isEqual(currentType, type)) removes.add(type);
            }
            if (!isEmpty(removes)) {
                StringBuilder b = new StringBuilder();
                b.append("DELETE FROM cache WHERE type IN (");
                for (int i = 0, s = removes.size(); i < s; i++) {
                    b.append("?");
                    if (i < s - 1) b.append(",");
                }
                db.execSQL(b.append(")").toString(), removes.toArray(new Object[]{}));
            }
            db.setTransactionSuccessful();
        } catch (Throwable ex) {
            logError(ex);
        } finally {
            getIoKit().closeQuietly(cursor);
            db.endTransaction();
        }
    }

    public <T> T get(String key, Type type) {
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so this overload still ignores older
        // entries.
        return get(key, type, Integer.MAX_VALUE);
    }

    public <T> T get(String key, Type type, long effectivity) {
        if (effectivity <= 0) return null;
        try {
            final String t = getDigestKit().md5(key);
            final Pair<Long, Object> cache = memoryCache.get(t);
            if (null != cache && null != cache.first && null != cache.second) {
                long currentTime = System.currentTimeMillis();
                // effectivity is reused as the cutoff time. With now at 100000 and a 60000 ms
                // window, the cutoff is 40000: an entry stamped 50000 is returned and one stamped
                // 40000 is not. A memory hit that is too old returns null without querying the
                // database.
                effectivity = Math.max(currentTime - effectivity, 0);
                return cache.first.compareTo(effectivity) > 0 ? (T) cache.second : null;
            }
        } catch (Throwable ex) {
            logError(ex, key);
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            long currentTime = System.currentTimeMillis();
            String t = getDigestKit().md5(key);
            String select = "SELECT data FROM cache WHERE type=? AND time>=? AND time<=? LIMIT 1";
            // The database bounds are inclusive and also exclude rows stamped later than now. Rows
            // read here are not copied into the memory cache.
            cursor = db.rawQuery(select, new String[]{t, String.valueOf(Math.max(currentTime - effectivity, 0)), String.valueOf(currentTime)});
            final int index = cursor.getColumnIndexOrThrow("data");
            if (cursor.moveToFirst()) {
                final T result = getJsonKit().fromJson2(cursor.getString(index), type);
                return result;
            }
        } catch (Throwable ex) {
            logError(ex, key);
        } finally {
            getIoKit().closeQuietly(cursor);
        }
        return null;
    }

    public long maxDbSize = 10 * 1024 * 1024;
}

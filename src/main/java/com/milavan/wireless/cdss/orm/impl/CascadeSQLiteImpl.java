package com.milavan.wireless.cdss.orm.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLStatement;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The store on SQLite (cdss.db). An entity class is a table named by its simple name, its fields
 * (not static or transient) the columns, named by their @JSONField name, else the field name; each
 * row also has DORADO_UUID (the entity's own field of that column, else its uuid, when it has one,
 * else a new UUID) and DORADO_USER_ID (the bound user). A save is sent upstream under the entity's
 * topic: its @JSONType typeName, else its table name.
 */
public class CascadeSQLiteImpl implements CDSSOrm {
    private static CascadeSQLiteImpl instance;

    private final SQLiteOpenHelper helper;
    private final Set<String> tables = new HashSet<>();
    /** the uuid of each entity read or saved here */
    private final Map<Object, String> uuids = new WeakHashMap<>();

    private CascadeSQLiteImpl() {
        helper = new SQLiteOpenHelper(CDSSContext.appContext, "cdss.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized CascadeSQLiteImpl instance() {
        if (CDSSContext.appContext == null) {
            throw new IllegalStateException("CDSSContext.init has not run");
        }
        if (instance == null) {
            instance = new CascadeSQLiteImpl();
        }
        return instance;
    }

    @Override
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> clazz = builder.getQueryClass();
        SQLiteDatabase db = table(clazz);
        SQLStatement statement = builder.createStatement();
        ArrayList<T> result = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(statement.sql, statement.bindArgs)) {
            Map<String, Field> columns = columns(clazz);
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = columns.get(cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        field.set(entity, read(cursor, i, field.getType()));
                    }
                }
                uuids.put(entity, cursor.getString(cursor.getColumnIndexOrThrow(QueryBuilder.COL_UUID)));
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @Override
    public synchronized int delete(Object entity) {
        String uuid = uuid(entity);
        if (uuid == null) {
            return 0;
        }
        return table(entity.getClass()).delete(QueryBuilder.tableName(entity.getClass()),
                QueryBuilder.COL_UUID + "=?", new String[]{uuid});
    }

    public synchronized void delete(WhereBuilder where) {
        SQLiteDatabase db = table(where.getTableClass());
        SQLStatement statement = where.createDeleteStatement();
        db.execSQL(statement.sql, statement.bindArgs);
    }

    @Override
    public long saveAndSync(Object entity, Runnable onSent) {
        String uuid;
        JSONObject data = new JSONObject();
        long row;
        synchronized (this) {
            Class<?> clazz = entity.getClass();
            SQLiteDatabase db = table(clazz);
            uuid = uuid(entity);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
            }
            ContentValues values = new ContentValues();
            try {
                for (Map.Entry<String, Field> e : columns(clazz).entrySet()) {
                    Object value = e.getValue().get(entity);
                    data.put(e.getKey(), value);
                    if (value == null || e.getKey().equalsIgnoreCase(QueryBuilder.COL_UUID)) {
                        continue;
                    }
                    if (value instanceof Number || value instanceof String) {
                        values.put(e.getKey(), value.toString());
                    } else if (value instanceof Boolean) {
                        values.put(e.getKey(), (Boolean) value ? 1 : 0);
                    } else {
                        values.put(e.getKey(), JSON.toJSONString(value));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            values.put(QueryBuilder.COL_UUID, uuid);
            values.put(QueryBuilder.COL_USER, String.valueOf(CDSSContext.userId));
            row = db.insert(QueryBuilder.tableName(clazz), null, values);
            uuids.put(entity, uuid);
        }
        if (DoradoBuilder.getInstance().channel != null) {
            JSONObject message = new JSONObject();
            message.put("topic", topic(entity.getClass()));
            message.put("op", "save");
            message.put(QueryBuilder.COL_UUID, uuid);
            message.put("data", data);
            DoradoBuilder.getInstance().channel.sendData(message.toJSONString(), uuid, topic(entity.getClass()));
        }
        if (onSent != null) {
            onSent.run();
        }
        return row;
    }

    private String uuid(Object entity) {
        String uuid = uuids.get(entity);
        Field own = columns(entity.getClass()).get(QueryBuilder.COL_UUID);
        if (own == null) {
            own = columns(entity.getClass()).get("uuid");
        }
        try {
            if (own != null && own.get(entity) != null) {
                uuid = String.valueOf(own.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return uuid;
    }

    private static String topic(Class<?> clazz) {
        JSONType type = clazz.getAnnotation(JSONType.class);
        return type != null && !type.typeName().isEmpty() ? type.typeName() : QueryBuilder.tableName(clazz);
    }

    /** The database, with the class's table created if it is not there yet. */
    private SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String name = QueryBuilder.tableName(clazz);
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (")
                    .append(QueryBuilder.COL_UUID).append(" TEXT, ").append(QueryBuilder.COL_USER).append(" TEXT");
            for (Map.Entry<String, Field> e : columns(clazz).entrySet()) {
                if (!e.getKey().equalsIgnoreCase(QueryBuilder.COL_UUID) && !e.getKey().equalsIgnoreCase(QueryBuilder.COL_USER)) {
                    sql.append(", ").append(e.getKey()).append(isNumber(e.getValue().getType()) ? " NUMERIC" : " TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static Map<String, Field> columns(Class<?> clazz) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                JSONField json = field.getAnnotation(JSONField.class);
                String name = json != null && !json.name().isEmpty() ? json.name() : field.getName();
                field.setAccessible(true);
                columns.putIfAbsent(name, field);
            }
        }
        return columns;
    }

    private static boolean isNumber(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        }
        return JSON.parseObject(cursor.getString(i), type);
    }
}

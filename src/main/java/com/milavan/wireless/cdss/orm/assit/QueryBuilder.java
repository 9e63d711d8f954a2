package com.milavan.wireless.cdss.orm.assit;

import com.milavan.wireless.cdss.CDSSContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of one entity class's table, always limited to the bound user's rows
 * (DORADO_USER_ID); the where clause takes its values as parameters.
 */
public class QueryBuilder<T> {
    public static final String COL_UUID = "DORADO_UUID";
    public static final String COL_USER = "DORADO_USER_ID";

    protected Class<T> clazz;
    protected final List<String> conditions = new ArrayList<>();
    protected final List<Object> args = new ArrayList<>();
    protected final List<String> orders = new ArrayList<>();

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public static <T> QueryBuilder<T> create(Class<T> clazz) {
        return new QueryBuilder<>(clazz);
    }

    /** The entity's table: its class's simple name. */
    public static String tableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public String getTableName() {
        return tableName(clazz);
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        conditions.add("(" + where + ")");
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(arg);
            }
        }
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return where(column + "=?", value);
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orders.add(column + " DESC");
        return this;
    }

    public SQLStatement createStatement() {
        SQLStatement statement = new SQLStatement();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(getTableName())
                .append(" WHERE ").append(COL_USER).append("=?");
        for (String condition : conditions) {
            sql.append(" AND ").append(condition);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orders));
        }
        statement.sql = sql.toString();
        statement.bindArgs = bind(args);
        return statement;
    }

    /** The user's id first, then each value as text (as SQLite compares it). */
    static String[] bind(List<Object> args) {
        String[] bound = new String[args.size() + 1];
        bound[0] = String.valueOf(CDSSContext.userId);
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            bound[i + 1] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return bound;
    }
}

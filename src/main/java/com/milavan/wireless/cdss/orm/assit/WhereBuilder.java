package com.milavan.wireless.cdss.orm.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one entity class's table, of the bound user, that a delete removes.
 */
public class WhereBuilder {
    protected final Class<?> clazz;
    protected final List<String> conditions = new ArrayList<>();
    protected final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static WhereBuilder create(Class<?> clazz) {
        return new WhereBuilder(clazz);
    }

    public Class<?> getTableClass() {
        return clazz;
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        conditions.add("(" + where + ")");
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(arg);
            }
        }
        return this;
    }

    public WhereBuilder equals(String column, Object value) {
        return where(column + "=?", value);
    }

    public SQLStatement createDeleteStatement() {
        SQLStatement statement = new SQLStatement();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(QueryBuilder.tableName(clazz))
                .append(" WHERE ").append(QueryBuilder.COL_USER).append("=?");
        for (String condition : conditions) {
            sql.append(" AND ").append(condition);
        }
        statement.sql = sql.toString();
        statement.bindArgs = QueryBuilder.bind(args);
        return statement;
    }
}

/*
 * Extends the ORM QueryBuilder so callers can give raw WHERE text with bound arguments, while a
 * DORADO_USER_ID filter for the current user is always added. rawQueryWhere stores the finished
 * clause in whereBuild and its arguments in whereArgs, with the user id first. createStatement
 * later reads both fields to build a SELECT * on the entity's table. If rawQueryWhere was never
 * called, whereBuild stays empty and the parent's statement is used unchanged.
 */
package com.milavan.sdk.im.template.orm;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.SQLStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtendQueryBuilder<T> extends QueryBuilder<T> {


    /**
     * Complete WHERE clause built by rawQueryWhere; null or empty means the parent builder's own
     * statement is used.
     */
    public String whereBuild;

    /**
     * Bind values for the ? placeholders in whereBuild, in order.
     */
    public Object[] whereArgs;

    public ExtendQueryBuilder(Class aClass) {
        super(aClass);
    }


    /**
     * Turns bind values into strings with String.valueOf, e.g. {5L, true} gives {"5", "true"} and
     * a null element gives "null". A null or empty array gives null, and an array already typed
     * String[] is returned as is.
     */
    private String[] transToStringArray(Object[] objects) {
        String[] result = null;
        if ((null != objects) && (objects.length > 0)) {
            if (objects instanceof String[]) {
                result = (String[])objects;
            } else {
                int size = objects.length; // 元素个数
                result = new String[size];
                for (int i = 0; i < size; i++) {
                    result[i] = String.valueOf(objects[i]);
                }
            }
        }
        return result;
    }

    @Override
    public SQLStatement createStatement() {
        if (this.clazz == null) {
            throw new IllegalArgumentException("U Must Set A Query Entity Class By queryWho(Class) or QueryBuilder(Class)");
        } else {
            if (TextUtils.isEmpty(whereBuild)) {
                return super.createStatement();
            }

            String tableName = this.getTableName();

            String build = whereBuild;
            SQLStatement statement = new SQLStatement();
            // Only whereBuild follows the table name, so conditions added through the inherited
            // builder methods are not part of this SQL.
            statement.sql = "SELECT  * FROM " + tableName + " " + build;
            statement.bindArgs = transToStringArray(whereArgs);
            return statement;
        }
    }

    /**
     * 此API需要插入条件"DORADO_USER_ID"
     * @param conditionSql 查询条件
     * @param args 条件参数
     * @return 当前builder
     */
    public QueryBuilder<T> rawQueryWhere(String conditionSql, Object ...args) {
        // A leading "where" (any case) becomes "WHERE DORADO_USER_ID=? And ...". Any other
        // condition is appended after the user term, so it must start with a joiner, e.g. "AND
        // sort>?".
        if (conditionSql.trim().toLowerCase().startsWith("where")) {
            whereBuild = conditionSql.trim().replaceFirst("(?i)^where\\s+", "WHERE DORADO_USER_ID=? And ");
        } else {
            whereBuild = "WHERE DORADO_USER_ID=? " + conditionSql;
        }
        List<Object> params = new ArrayList<>(Arrays.asList(args));
        if(params==null || params.size()==0){
            params = new ArrayList<>();
        }
        // DORADO_USER_ID 是第一个占位符
        params.add(0, CDSSContext.userId);
        // E.g. rawQueryWhere("where sort>?", 3) gives "WHERE DORADO_USER_ID=? And sort>?" with
        // arguments {current user id, 3}.
        whereArgs = params.toArray();
        return this;
    }
}

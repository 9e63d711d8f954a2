package com.milavan.wireless.cdss.orm.assit;

/**
 * One SQL statement and its bound values.
 */
public class SQLStatement {
    public String sql;
    public String[] bindArgs;
}

package com.milavan.wireless.cdss.orm;

import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;

import java.util.ArrayList;

/**
 * The sync data store: entities kept per user in SQLite, changes sent upstream.
 */
public interface CDSSOrm {

    /** The store on the app context CDSS was started with. */
    static CDSSOrm newCascadeInstance() {
        return CascadeSQLiteImpl.instance();
    }

    <T> ArrayList<T> query(QueryBuilder<T> builder);

    int delete(Object entity);

    /** Saves the entity for the bound user and sends it upstream; onSent runs once it was handed on. */
    long saveAndSync(Object entity, Runnable onSent);
}

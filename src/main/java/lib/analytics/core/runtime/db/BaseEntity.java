package lib.analytics.core.runtime.db;

import com.alibaba.analytics.core.db.annotation.Ingore;

/**
 * A row of the monitor's store. id is -1 until an insert gives the row id; it is no column of
 * its own.
 */
public abstract class BaseEntity {
    @Ingore
    public long id = -1;
}

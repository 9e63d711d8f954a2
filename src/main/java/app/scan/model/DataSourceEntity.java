/*
 * Room entity mapped to the DataSource table, with no columns declared.
 */
package app.scan.model;

import androidx.room.Entity;

@Entity(tableName = "DataSource")
public class DataSourceEntity {
}

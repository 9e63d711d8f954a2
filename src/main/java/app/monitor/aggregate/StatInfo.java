/*
 * Pooled holder of a level, source, tag and string properties: fill only makes sure the property
 * map exists, and clean resets the fields while keeping the emptied map for reuse.
 */
package app.monitor.aggregate;

import app.monitor.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

public class StatInfo implements Poolable {
    public int level;
    public Map<String, String> properties;
    public String source;
    public String tag;

    @Override
    public void clean() {
        this.level = 0;
        this.source = null;
        this.tag = null;
        if (this.properties != null) {
            this.properties.clear();
        }
    }

    @Override
    public void fill(Object... objArr) {
        if (this.properties == null) {
            this.properties = new HashMap();
        }
    }
}

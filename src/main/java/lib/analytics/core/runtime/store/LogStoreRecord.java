package lib.analytics.core.runtime.store;

import java.util.Map;

import lib.analytics.core.runtime.db.BaseEntity;
import lib.json.parser.JsonParser2;

/**
 * One stored log: page, event id, three args and its properties as JSON, taken when it is made.
 */
public class LogStoreRecord extends BaseEntity {
    public String page;
    public String eventId;
    public String arg1;
    public String arg2;
    public String arg3;
    public String content;

    public LogStoreRecord() {
    }

    public LogStoreRecord(String page, String eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        this.page = page;
        this.eventId = eventId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.content = JsonParser2.toJSONString(properties);
    }
}

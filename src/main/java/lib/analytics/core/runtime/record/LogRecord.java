package lib.analytics.core.runtime.record;

/**
 * One offline measure: its event name, its content as key'value pairs joined by ^, its time;
 * complete when it came with no content of its own.
 */
public class LogRecord {
    public String name;
    public String content;
    public long time;
    public boolean complete;

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void complete() {
        this.complete = true;
    }
}

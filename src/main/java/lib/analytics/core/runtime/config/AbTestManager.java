package lib.analytics.core.runtime.config;

import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

/**
 * AB tests of monitor points, as the analytics server's configuration sets them. This app gets
 * no such configuration, so no point is under test and no commit is counted for one.
 */
public final class AbTestManager {
    public static final AbTestManager instance = new AbTestManager();

    public static AbTestManager getInstance() {
        return instance;
    }

    public MeasureSet getAbTestMeasureSet(String module, String monitorPoint) {
        return null;
    }

    public boolean shouldRecordCommit(EventType eventType, String module, String monitorPoint) {
        return false;
    }

    public boolean isStatAbTest(String module, String monitorPoint) {
        return false;
    }

    public boolean isAbTest(EventType eventType, String module, String monitorPoint) {
        return false;
    }
}

/*
 * Collects timestamps for one page open, from router start through render success, in a shared
 * static instance. The raw mark fields are excluded from JSON by serialize = false. buildAndPrint
 * turns them into durations and logs those under "UserTrack", so every mark must be set before it
 * runs.
 */
package com.milavan.sdk.common.weex.base;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.android.log.CNLog;

public class PerfTimes {
    public long router_create;
    public long create;
    public long start;
    public long resume;
    public long create_view_create;
    public long create_render_success;
    public long showTotal;
    public long actTotal;
    public long total;

    @JSONField(serialize = false)
    public long routerStart;
    @JSONField(serialize = false)
    public long onCreateStart;
    @JSONField(serialize = false)
    public long onCreateEnd;
    @JSONField(serialize = false)
    public long onStartStart;
    @JSONField(serialize = false)
    public long onStartEnd;
    @JSONField(serialize = false)
    public long onResumeStart;
    @JSONField(serialize = false)
    public long onResumeEnd;
    @JSONField(serialize = false)
    public long onViewCreated;
    @JSONField(serialize = false)
    public long onRenderSuccess;

    public void buildAndPrint() {

        // Each duration is the difference of two marks. For example, routerStart 880 and
        // onCreateStart 1000 give router_create 120. A mark left at 0 produces a huge or negative
        // value.
        router_create = onCreateStart - routerStart;
        create = onCreateEnd - onCreateStart;
        start = onStartEnd - onStartStart;
        resume = onResumeEnd - onResumeStart;
        create_view_create = onViewCreated - onCreateEnd;
        create_render_success = onRenderSuccess - onCreateEnd;
        // showTotal spans from the end of onResume to render success, while actTotal and total
        // measure to the same end point from onCreate start and router start.
        showTotal = onRenderSuccess - onResumeEnd;
        actTotal = onRenderSuccess - onCreateStart;
        total = onRenderSuccess - routerStart;
        // The JSON line serializes the static instance and the second line uses this object's
        // fields. Calling the method on PerfTimes.instance makes both describe the same object.
        CNLog.i("UserTrack", JsonParser2.toJSONString(instance));
        CNLog.i("UserTrack", router_create + " , " + create + " , " + create_render_success + " , " + actTotal + " , " + total);

    }


    public static PerfTimes instance = new PerfTimes();

}

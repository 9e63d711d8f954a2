// Stand-in for Weex's user-track adapter: the engine reports page events to it.
package com.taobao.weex.adapter;

import java.util.Map;

public interface IWXUserTrackAdapter {
    void commit(String eventId, Map<String, Object> params);
}

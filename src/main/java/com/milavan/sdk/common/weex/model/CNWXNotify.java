package com.milavan.sdk.common.weex.model;

import java.util.Map;

/**
 * A notification from a Weex page: the event's name and its data.
 */
public class CNWXNotify {
    public String eventName;
    public Map<String, Object> data;
}

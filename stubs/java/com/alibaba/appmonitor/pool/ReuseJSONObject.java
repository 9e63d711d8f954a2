/*
 * Stand-in for the analytics SDK's ReuseJSONObject: a fastjson JSONObject taken from the monitor's pool.
 */
package com.alibaba.appmonitor.pool;

import com.alibaba.fastjson.JSONObject;

public class ReuseJSONObject extends JSONObject {
}

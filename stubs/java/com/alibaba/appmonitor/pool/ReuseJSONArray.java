/*
 * Stand-in for the analytics SDK's ReuseJSONArray: a fastjson JSONArray taken from the monitor's pool.
 */
package com.alibaba.appmonitor.pool;

import com.alibaba.fastjson.JSONArray;

public class ReuseJSONArray extends JSONArray {
}

/*
 * Holds the route-list reply and turns its content into a route map keyed by route name. It
 * returns an empty map when content is blank or when a JSON value cannot be parsed.
 */
package com.milavan.sdk.router.api;

import lib.json.parser.JsonParser2;
import com.alibaba.fastjson.TypeReference;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.top.model.ApiModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterResponse implements ApiModel {
    @JSONField(name = "route_version_map")
    public String route_version_map;
    @JSONField(name = "content")
    public String content;

    /**
     * content is a JSON object whose values are themselves JSON texts. For example,
     * {"a":"{\"x\":1}"} is rebuilt as {"a":{"x":1}} before TargetMapParser reads it.
     */
    public Map<String, Target> toRuleMap() {
        if (!StringUtil.isNotBlank(content))
            return Collections.emptyMap();
        try {
            Map<String, String> contentMap = JsonParser2.parseObject(
                    content,
                    new TypeReference<Map<String, String>>() {
                    });
            // 每个值先解析为 JSONObject，避免序列化时被当作字符串转义
            Map<String, JSONObject> preTransmap = new HashMap<String, JSONObject>();
            for (String key : contentMap.keySet()) {
                preTransmap.put(key, new JSONObject(contentMap.get(key)));
            }
            JSONObject json = new JSONObject(preTransmap);
            String pageMap = json.toString();
            Log.d("RouterResponse", pageMap);
            TargetMapParser mapper = new TargetMapParser();
            return mapper.fromJson(pageMap);
        } catch (JSONException e) {
            // The error is only printed, and control falls through to the empty-map return below.
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }


}

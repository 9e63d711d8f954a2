/*
 * Parses the string formats used by the navigator and by Weex bridge calls. Query strings become
 * key/value maps: parseURLRequest decodes values, while parseObjURLRequest keeps them raw.
 * Brace-wrapped "key":"value" text becomes a map through parseParams, with a quote-aware splitter.
 * Request and notify strings are filled into CNWXRequest or CNWXNotify models. parseRequestParam
 * and parseNotifyRequestParam choose the JSON or URL reader with JsonUtil.isJsonFormat. The JSON
 * readers flatten array values into comma-joined strings. truncateUrl and truncateUrlParam cut a
 * URL at "?" and are shared by the other methods.
 */
package com.milavan.sdk.common.weex.jump;

import android.text.TextUtils;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.model.CNWXNotify;
import com.milavan.sdk.common.weex.model.CNWXRequest;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXUrlParser {

    public static final String TAG = "WXUrlParamUtil";

    public static boolean isWeexUrl(String url) {
        // Checks both the whole string and the part before "?", so "pages/home.js?x=1" counts as
        // Weex although it does not end in ".js".
        boolean isJSUrl = url.endsWith(".js");
        String strUrl = truncateUrl(url);
        boolean isJSUrl_ = strUrl.endsWith(".js");
        if (isJSUrl || isJSUrl_)
            return true;
        return false;
    }

    /**
     * Parse the JSONObject request param and convert to the Map
     *
     * @param resultItem
     * @param request
     * @return CNWXRequest
     */

    public static CNWXRequest parseJSONRequest(CNWXRequest resultItem, String request) {
        try {
            // The "data" member is read back as text and parsed a second time; any parse or cast
            // failure is caught below and resultItem comes back unchanged or part-filled.
            JSONObject jso = JsonParser2.parseObject(request);
            String strAPI = jso.getString("api");
            String strRequest = jso.getString("data");
            Map<String, Object> map = (Map<String, Object>) JsonParser2.parse(strRequest);

            if (!TextUtils.isEmpty(strAPI)) {
                resultItem.api = strAPI;
            }

            if (map != null) {
                resultItem.data = new HashMap<>();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof JSONArray) {
                        StringBuilder sbTemp = new StringBuilder();
                        JSONArray jArray = (JSONArray) entry.getValue();
                        // Arrays are flattened by prefixing each element with a comma and dropping
                        // the first one: ["a","b"] gives "a,b", and an empty array gives "".
                        for (int i = 0; i < jArray.size(); i++) {
                            sbTemp.append(",").append(jArray.getString(i));
                        }
                        if (!TextUtils.isEmpty(sbTemp.toString())) {
                            sbTemp.deleteCharAt(0);
                        }
                        resultItem.data.put(entry.getKey().toString(), sbTemp.toString());
                        continue;
                    }
                    // Non-array values are stored through toString, so numbers and nested objects
                    // become their text.
                    resultItem.data.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
            System.out.println(resultItem.data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return resultItem;
    }

    /**
     * Parse the JSONObject request param and convert to the Map
     *
     * @param resultItem
     * @param request
     * @return CNWXNotify
     */

    public static CNWXNotify parseNotifyJSONRequest(CNWXNotify resultItem, String request) {
        try {
            JSONObject jso = JsonParser2.parseObject(request);
            String eventName = jso.getString("eventName");
            String strRequest = jso.getString("data");

            Map<String, Object> map = (Map<String, Object>) JsonParser2.parse(strRequest);
            if (!TextUtils.isEmpty(eventName)) {
                resultItem.eventName = eventName;
            }
            // Unlike parseJSONRequest, the parsed map is kept as is, so non-array values stay
            // objects; only array entries are replaced in place with comma-joined strings.
            // Replacing an existing key does not change the map's structure during iteration.
            resultItem.data = map;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof JSONArray) {

                    StringBuilder sbTemp = new StringBuilder();
                    JSONArray jArray = (JSONArray) entry.getValue();
                    for (int i = 0; i < jArray.size(); i++) {
                        sbTemp.append(",").append(jArray.getString(i));
                    }
                    if (!TextUtils.isEmpty(sbTemp.toString())) {
                        sbTemp.deleteCharAt(0);
                    }
                    resultItem.data.put(entry.getKey(), sbTemp.toString());
                }

            }
            System.out.println(resultItem.data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return resultItem;
    }

    /**
     * Parse the notify request param, either JSON or url format
     *
     * @param request
     * @return CNWXNotify
     */
    public static CNWXNotify parseNotifyRequestParam(String request) {
        CNWXNotify resultItem = new CNWXNotify();
        // The text is trimmed before the format check; an empty request returns a CNWXNotify with
        // no fields set.
        request = request.trim();
        if (!TextUtils.isEmpty(request)) {
            if (JsonUtil.isJsonFormat(request)) {
                resultItem = parseNotifyJSONRequest(resultItem, request);
            } else {
                resultItem = parseNotifyStrRequest(resultItem, request);
            }
        }
        return resultItem;
    }

    /**
     * Parse the url request param and convert to the Str Format
     *
     * @param resultItem
     * @param request
     * @return CNWXNotify
     */
    public static CNWXNotify parseNotifyStrRequest(CNWXNotify resultItem, String request) {
        String[] arrSplit = null;
        String strUrlParam = request;
        // The text before the first "?" is the event name, so "refresh?id=7" gives eventName
        // "refresh" and data {id="7"}; without "?" data is left untouched.
        arrSplit = strUrlParam.split("[?]");
        if (arrSplit.length > 1) {
            resultItem.eventName = arrSplit[0];
            resultItem.data = parseObjURLRequest(strUrlParam);
        } else {
            resultItem.eventName = arrSplit[0];
        }
        return resultItem;
    }

    /**
     * Parse the url request param to obj Map
     *
     * @param url
     * @return Map
     */
    public static Map<String, Object> parseObjURLRequest(String url) {
        // Only the text between the first and second "?" is parsed, and values are not
        // URL-decoded.
        String strURLParam = truncateUrlParam(url);
        Map<String, Object> mapRequest = new HashMap<String, Object>();
        if (strURLParam == null) {
            return mapRequest;
        }
        String[] arrSplit_conjunction = null;

        // "[]"里的是特殊字符,已经不识别为特殊字符了.所以要加入转译;
        arrSplit_conjunction = strURLParam.split("[&]");
        for (String strSplit : arrSplit_conjunction) {
            String[] arrSplitEqual = null;
            // With no split limit, "a=b=c" keeps only "b" as the value.
            arrSplitEqual = strSplit.split("[=]");
            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!TextUtils.isEmpty(arrSplitEqual[0])) {
                    // 只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    public static Map<String, String> parseParams(String parmas) {
        // A null or empty string yields null, not an empty map.
        if (TextUtils.isEmpty(parmas)) {
            return null;
        }

        // The first and last characters are dropped without checking them, on the expectation that
        // they are the braces of {"k":"v",...}.
        parmas = parmas.substring(1, parmas.length() - 1);

        Map<String, String> item = new HashMap<String, String>();

        String[] arrParams = splitOutsideQuotes(parmas, ',', 0);
        for (String p : arrParams) {
            String[] arr = splitOutsideQuotes(p, ':', 2);
            // The quotes are removed only after splitting, so commas and colons inside quoted text
            // stay in the value.
            arr[0] = arr[0].replace("\"", "");
            if (arr.length > 1)
                item.put(arr[0], arr[1].replace("\"", ""));
            else
                if (!TextUtils.isEmpty(arr[0]))
                    item.put(arr[0], "");
        }
        return item;
    }

    /**
     * A limit of 0 or less splits at every separator; a positive limit yields at most that many
     * parts, with the remainder in the last. Each quote toggles the quoted state, with no escape
     * handling. The result always has at least one element, possibly "".
     */
    private static String[] splitOutsideQuotes(String s, char sep, int limit) {
        List<String> parts = new ArrayList<String>();
        boolean inQuotes = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                inQuotes = !inQuotes;
            } else if (c == sep && !inQuotes && (limit <= 0 || parts.size() < limit - 1)) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    private static String decodeParam(String value) {
        try {
            // a literal "+" stays as it is; only %-escapes are decoded
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Parse the request param, either JSON or url format
     *
     * @param request
     * @return CNWXRequest
     */
    public static CNWXRequest parseRequestParam(String request) {
        CNWXRequest resultItem = new CNWXRequest();
        // As in parseNotifyRequestParam, the trimmed text picks JSON or URL parsing, and an empty
        // request returns an empty CNWXRequest.
        request = request.trim();
        if (!TextUtils.isEmpty(request)) {
            if (JsonUtil.isJsonFormat(request)) {
                resultItem = parseJSONRequest(resultItem, request);
            } else {
                resultItem = parseStrRequest(resultItem, request);
            }
        }
        return resultItem;
    }

    /**
     * Parse the url request param and convert to the Str Format
     *
     * @param resultItem
     * @param request
     * @return CNWXRequest
     */
    public static CNWXRequest parseStrRequest(CNWXRequest resultItem, String request) {
        String[] arrSplit = null;
        String strUrlParam = request;
        // "user/get?x=1&y=a%20b" gives api "user/get" and data {x="1", y="a b"}; without "?" only
        // api is set.
        arrSplit = strUrlParam.split("[?]");
        if (arrSplit.length > 1) {
            resultItem.api = arrSplit[0];
            resultItem.data = parseURLRequest(strUrlParam);
        } else {
            resultItem.api = arrSplit[0];
        }
        return resultItem;
    }

    /**
     * Parse the url request param to Map
     *
     * @param url
     * @return Map
     */
    public static Map<String, String> parseURLRequest(String url) {
        // A missing or empty query returns an empty map, never null, so callers can test it
        // without a null check.
        String strURLParam = truncateUrlParam(url);
        Map<String, String> mapRequest = new HashMap<String, String>();
        if (strURLParam == null) {
            return mapRequest;
        }
        String[] arrSplit_conjunction = null;

        // "[]"里的是特殊字符,已经不识别为特殊字符了.所以要加入转译;
        arrSplit_conjunction = strURLParam.split("[&]");
        for (String strSplit : arrSplit_conjunction) {
            String[] arrSplitEqual = null;
            // Splitting at the first "=" only keeps "next=a=b" whole as "a=b". Values are decoded
            // but keys are not, and a repeated key keeps its last value.
            arrSplitEqual = strSplit.split("[=]", 2);
            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // 正确解析
                mapRequest.put(arrSplitEqual[0], decodeParam(arrSplitEqual[1]));
            } else {
                if (!TextUtils.isEmpty(arrSplitEqual[0])) {
                    // 只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * Truncate URl
     *
     * @param url
     * @return Truncated url String
     */
    public static String truncateUrl(String url) {
        // The URL is trimmed and cut before the first "?"; "a.js?x" gives "a.js", and a URL
        // without a query comes back trimmed.
        url = url.trim();
        String[] temp = url.split("[?]");
        if (url.length() > 1 && temp.length > 1 && temp[0] != null) {
            url = temp[0];
        }
        return url;
    }

    /**
     * Truncate URl param
     *
     * @param url
     * @return Truncated url param String
     */
    public static String truncateUrlParam(String url) {
        url = url.trim();
        String[] temp = url.split("[?]");
        // Returns the text between the first and second "?", or null when there is no "?" or
        // nothing after it: "p?a=1" gives "a=1", and "p?" gives null.
        if (url.length() > 1 && temp.length > 1 && temp[1] != null) {
            url = temp[1];
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Fills and returns the caller's map rather than a new one.
     */
    public static Map<String, String> parseParams(String parmas, Map<String, String> item) {
        // 去掉起末的“{}”符号
        parmas = parmas.substring(1, parmas.length() - 1);
        parmas = parmas.replace("\"", "");

        if (parmas.contains(",")) {
            String[] arrParams = parmas.split(",");
            for (String p : arrParams) {
                String[] arr = p.split(":");
                if (arr.length > 1)
                    item.put(arr[0], arr[1]);
                else
                    if (!TextUtils.isEmpty(arr[0]))
                        item.put(arr[0], "");
            }
        } else {
            String[] arr = parmas.split(":");
            if (arr.length > 1)
                item.put(arr[0], arr[1]);
            else
                if (!TextUtils.isEmpty(arr[0]))
                    item.put(arr[0], "");
        }
        return item;
    }
}

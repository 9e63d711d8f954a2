package com.milavan.wireless.cdss.core.channel.keepalive;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the sync data sent upstream until the server took it, and turns data the server pushes
 * ({"topic": name, ...}) into an update of that topic.
 */
public class KeepAliveChannelProcessor {
    private static final String TAG = "KeepAliveChannel";
    /** data sent and not yet taken by the server, by ack id */
    public final Map<String, String> pending = new LinkedHashMap<>();

    public synchronized void sendData(String data, String[] params, String ackId) {
        pending.put(ackId, data);
    }

    public synchronized void onSendData(boolean success, String dataId, int errorCode, String extra) {
        if (!success) {
            Log.w(TAG, "send failed " + dataId + " " + errorCode + " " + extra);
        }
    }

    public synchronized void onResponse(boolean success, String dataId, int errorCode, byte[] data, String extra) {
        if (success) {
            pending.remove(ackId(dataId));
        } else {
            Log.w(TAG, "response failed " + dataId + " " + errorCode + " " + extra);
        }
    }

    public void onData(String deviceId, String dataId, byte[] data) {
        try {
            JSONObject object = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            String topic = object == null ? null : object.getString("topic");
            if (topic != null) {
                CDSS.onTopicUpdated(topic);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "bad data " + dataId, e);
        }
    }

    /** the ack id part of an id made by KeepAliveChannel.genDataId */
    private static String ackId(String dataId) {
        int bar = dataId == null ? -1 : dataId.indexOf('|');
        return bar < 0 ? dataId : dataId.substring(0, bar);
    }
}

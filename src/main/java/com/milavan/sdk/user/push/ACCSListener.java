/*
 * Parses each push payload as JSON and reads its message type, acting only on the kick type. A
 * kick payload is mapped to a KickedMsg, logged and passed to ACCSPushManager.kickUserSendToApp.
 * Any other type is ignored, and malformed JSON throws out of onData.
 */
package com.milavan.sdk.user.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.Log;

import org.json.JSONObject;

/**
 * The account's own push messages: a kick (message type 10000, e.g. signed in on another device)
 * is handed to the app.
 */
public class ACCSListener implements IACCSListener {
    public static final String TAG = "ACCSListener";
    public static final int PUSH_MESSAGE_TYPE_KICK = 10000;

    public final Context context;

    public ACCSListener(Context context) {
        this.context = context;
    }

    @Override
    public void onData(String content, String userId) throws Exception {
        JSONObject object = new JSONObject(content);
        // Accepts both "message_type" and "messageType". -1 means the key is absent, so a negative
        // snake-case value also falls through to the camel-case key.
        int type = object.optInt("message_type", -1);
        if (type < 0) {
            type = object.optInt("messageType", -1);
        }
        if (type == PUSH_MESSAGE_TYPE_KICK) {
            KickedMsg msg = JSON.parseObject(content, KickedMsg.class);
            // Set from the type read above, which may have come from either key.
            msg.messageType = type;
            Log.i(TAG, "kicked: " + msg);
            ACCSPushManager.kickUserSendToApp(msg);
        }
    }
}

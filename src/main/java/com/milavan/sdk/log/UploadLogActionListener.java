/*
 * Handles push messages. Each content string is logged and parsed as JSON, and a message whose
 * messageType is 3000 starts UploadLogService with that message's fileName.
 */
package com.milavan.sdk.log;

import android.content.Context;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

public class UploadLogActionListener implements IACCSListener {

    public static final String TAG = "UploadLogActionListener";
    public static final int PUSH_MESSAGE_TYPE_CN_LOG = 3000;

    public final Context context;

    public UploadLogActionListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onData(final String content, final String extra) throws Exception{
        Log.i(TAG, content);

        // Malformed content, or a 3000 message without fileName, throws JSONException out of
        // onData, which declares Exception.
        JSONObject object = new JSONObject(content);
        // optInt gives -1 when messageType is missing or not a number, so those messages are
        // ignored.
        if (object.optInt("messageType", -1) == PUSH_MESSAGE_TYPE_CN_LOG) {
            UploadLogService.startService(context, object.getString("fileName"));
        }
    }
}

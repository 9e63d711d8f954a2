/*
 * Push listener registered at each login. It parses the payload as JSON, reads the message type
 * from "message_type" or "messageType", and for "alert" or "notify" modal types shows a
 * notification that opens the payload's confirmUrl and plays its voice file if one is given.
 * Payloads with no modalType are ignored.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.media.CourierMediaPlayer;

import org.json.JSONObject;

public class Station20PushListener implements IACCSListener{

    public Context mContext;
    public NotificationHelper notificationHelper = new NotificationHelper();
    public CourierMediaPlayer mediaPlayer;
    /**
     * Every notification from this listener uses this one id.
     */
    public static final int STATION_NOT_ID = 0x101;
    public static final String TAG = "Station20PushListener";

    public Station20PushListener(Context context){
        this.mContext = context;
        mediaPlayer = new CourierMediaPlayer(context);
    }

    private void processData(int msgType,
                             String modalType,
                             JSONObject dataJSon,
                             String content){
        // The modal type match ignores case, so "ALERT" and "Notify" also qualify.
        if((modalType.equalsIgnoreCase("alert") || modalType.equalsIgnoreCase("notify")) && dataJSon != null){
            final String title = dataJSon.optString("title","");
            final String subtitle = dataJSon.optString("content","");
            final String confirmUrl = dataJSon.optString("confirmUrl","");
            final String voiceText = dataJSon.optString("voiceText","");
            final String voiceFile = dataJSon.optString("voiceFile","");

            final Intent intent = Phoenix.navigation(mContext,confirmUrl).getIntent();

            // When navigation gives no Intent, an empty one is used so the notification still gets
            // an Intent.
            final Intent realIntent = (intent == null ? new Intent() : intent);

            if(!TextUtils.isEmpty(title)){
                notificationHelper.showNotification(mContext,STATION_NOT_ID,title,subtitle,realIntent);
            }else{
                notificationHelper.showNotification(mContext,STATION_NOT_ID,subtitle,title,realIntent);
            }

            if(!TextUtils.isEmpty(voiceFile) && mediaPlayer != null){
                mediaPlayer.play(voiceFile);
            }
        }
    }

    @Override
    public void onData(String content,String userId) throws Exception {
        // A null payload is only logged; a payload that isn't valid JSON throws from the
        // JSONObject constructor to dispatchMessage, which catches it and skips later listeners.
        if(content == null){
            CNLog.e(TAG,"ACCS -----------> 收到空消息list");
        }else{
            final JSONObject jsonObject = new JSONObject(content);
            int msgType = jsonObject.optInt("message_type",-1);
            // "message_type" wins when it holds a non-negative value; if neither key is usable the
            // type stays -1.
            if (msgType < 0) {
                msgType = jsonObject.optInt("messageType", -1);
            }
            String modalType = jsonObject.optString("modalType","");

            if(!TextUtils.isEmpty(modalType)){
                processData(msgType,modalType,jsonObject,content);
            }
        }
    }
}

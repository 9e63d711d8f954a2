/*
 * Registered under the key "localPhoto", this action opens the system image picker from the
 * calling Activity and at once returns a response map with null data. The picked image reaches the
 * Activity later, through onActivityResult with request code 101.
 */
package com.milavan.sdk.common.weex.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.util.Map;

public class ChoosePhotoAction implements WXAction {

    @Override
    public String getActionKey() {
        return "localPhoto";
    }

    public Activity mContext;

    /**
     * 调用相册
     */
    @Override
    public Map<String, Object> performAction(Context context, Map<String, String> data) {
        // The cast throws ClassCastException unless the caller passes an Activity, such as the
        // hosting page, rather than an application Context.
        mContext = (Activity) context;
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, 101);


        CNWXResponse response = new CNWXResponse();
        response.data = null;
        return WeexSDKManager.getResponseMap(response);
    }


}

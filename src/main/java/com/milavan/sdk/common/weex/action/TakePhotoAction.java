/*
 * Registered under the key "takePhoto", this action starts the camera app with EXTRA_OUTPUT set to
 * a Uri from BitmapUtils.getUri, so the photo is written there. It then returns a response with
 * null data before any photo exists; the result reaches the Activity with request code 100.
 */
package com.milavan.sdk.common.weex.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.util.Map;

public class TakePhotoAction implements WXAction {

    public Activity mContext;
    /**
     * Holds the output Uri of the latest launch only; each performAction call overwrites it.
     */
    public Uri mUri;

    @Override
    public String getActionKey() {
        return "takePhoto";
    }

    @Override
    public Map<String, Object> performAction(Context context, Map<String, String> data) {
        // Like the gallery action, this needs an Activity Context or the cast throws.
        mContext = (Activity) context;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mUri = BitmapUtils.getUri(context, true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        mContext.startActivityForResult(intent, 100);
        CNWXResponse response = new CNWXResponse();
        response.data = null;
        return WeexSDKManager.getResponseMap(response);
    }

}

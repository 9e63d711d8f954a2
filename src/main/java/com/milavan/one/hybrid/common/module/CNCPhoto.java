/*
 * Lets Weex and H5 pages take a camera photo, pick an image from the device, or delete a photo
 * file. Capture and selection start an activity for result and return at once. On H5, the result
 * comes back through a one-shot listener that is registered with H5ActivityResultManager before
 * the activity starts. On Weex, the JS callback is handed to the hosting BaseWeexActivity through
 * setNavigatorJSCallback. Deletion is allowed only for files under BitmapUtils' photo directory,
 * checked with canonical paths.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import base.lib.core.file.FileUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责拍照
 */

@CNCHybridModule
public class CNCPhoto extends BaseCNCHybridModule {


    public static final String ACTION_TAKEPHOTO = "takePhoto";

    public static final String ACTION_SELECTIMAGE = "selectPhotoFromAlbum";

    public static final String ACTION_REMOVEPHOTO = "removePhoto";

    /**
     * The listener does not check requestCode, so it answers the next activity result it receives.
     * If the result has no data URI, it falls back to BitmapUtils.getUri(activity, false). A
     * result code other than OK is sent as the failure code, so a cancel (RESULT_CANCELED, 0)
     * gives code 0.
     */
    private void registerH5Callback(final H5BridgeContext bridgeContext) {
        H5ActivityResultManager.getInstance().put(new OnH5ActivityResult() {
            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                Uri uri = null;
                if (data == null || data.getData() == null) {
                    uri = BitmapUtils.getUri(getActivity(), false);
                } else if (data.getData() != null || data.getExtras() != null) {
                    uri = data.getData();
                }
                HybridResponse response;
                if (resultCode == Activity.RESULT_OK) {
                    response = HybridResponse.newSuccessResponseWithKV(
                            "photoURL", uri == null ? null : uri.toString()
                    );
                } else {
                    response = HybridResponse.newFailResponse(resultCode, "take photo fail!");
                }
                sendResultToH5(bridgeContext, response);
                // Removing the listener after its single reply stops a later activity result from
                // reaching a bridge context that has already been answered.
                H5ActivityResultManager.getInstance().remove(this);

            }
        });

    }

    /**
     * A page may remove only a file in the camera's photo folder; canonical paths resolve ".."
     * and links first.
     */
    private static boolean inPhotoDir(Context context, String path) throws IOException {
        // Adding the separator makes a sibling such as ".../photos2/x.jpg" fail the prefix test
        // against ".../photos". It also stops the directory itself from matching.
        String dir = BitmapUtils.getPhotoDir(context).getCanonicalPath();
        return new File(path).getCanonicalPath().startsWith(dir + File.separator);
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_TAKEPHOTO);
        actions.add(ACTION_SELECTIMAGE);
        actions.add(ACTION_REMOVEPHOTO);
        return actions;
    }


    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {


        String action = getH5Method(event);
        String path;
        HybridResponse r;
        switch (action) {
            case ACTION_TAKEPHOTO:
                // The listener is registered before the activity is launched, so it is already in
                // place when the result arrives.
                registerH5Callback(bridgeContext);
                takePhoto();
                break;
            case ACTION_SELECTIMAGE:
                registerH5Callback(bridgeContext);
                selectPhoto();
                break;
            case ACTION_REMOVEPHOTO:
                path = getStringFromH5Data(event, "path");
                // An empty path fails with 1004 and returns false without touching the file
                // system.
                if (TextUtils.isEmpty(path)) {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "path is empty!"));
                    return false;
                }
                try {
                    // The directory check runs first, so FileUtils.delete is reached only for
                    // paths inside the photo directory. A failed check and a failed delete give
                    // the same 1004 reply. An exception, such as an IOException while resolving
                    // canonical paths, gives 1006.
                    if (inPhotoDir(getActivity(), path) && FileUtils.delete(new File(path))) {
                        r = HybridResponse.newSuccessResponse();
                    } else {
                        r = HybridResponse.newFailResponse(1004, "delete file error!please check uri!");
                    }
                } catch (Exception e) {
                    r = HybridResponse.newFailResponse(1006, "delete file fail!");
                    CNLog.e("BaseCNCHybridModule", e);
                }
                sendResultToH5(bridgeContext, r);
                break;
        }

        return true;
    }


    @JSMethod
    public void selectPhotoFromAlbum(JSCallback jsCallback) {
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(jsCallback);
            selectPhoto();
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }

    }


    private void selectPhoto() {

        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 30002);
    }

    @JSMethod
    public void takePhoto(JSCallback jsCallback) {
        try {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(jsCallback);
            takePhoto();
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }


    private void takePhoto() {
        Activity activity = getActivity();
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is given an output URI through EXTRA_OUTPUT, so the image is written there
        // instead of being returned in the result intent.
        it.putExtra(MediaStore.EXTRA_OUTPUT, BitmapUtils.getUri(activity, true));
        activity.startActivityForResult(it, 30003);
    }

    @JSMethod
    public void removePhoto(String path, JSCallback jsCallback) {
        HybridResponse r;
        try {
            if (TextUtils.isEmpty(path)) {
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1004, "path is empty!"));
                return;
            }
            // Uses the same directory rule as the H5 path, but resolves it against the Weex
            // instance's context instead of getActivity().
            if (inPhotoDir(mWXSDKInstance.getContext(), path) && FileUtils.delete(new File(path))) {
                r = HybridResponse.newSuccessResponse();
            } else {
                r = HybridResponse.newFailResponse(1004, "delete file error!please check uri!");
            }
        } catch (Exception e) {
            r = HybridResponse.newFailResponse(1006, "delete file fail!");
            CNLog.e("BaseCNCHybridModule", e);
        }
        // Every path except the empty-path check replies here, exactly once.
        sendResultToWeex(jsCallback, r);
    }


}

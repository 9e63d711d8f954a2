/*
 * Helpers that give a Weex bundle to a WXSDKInstance, either by reading a local file named by a
 * source Uri or by passing the URL to the SDK. Each render path first adds a bundleUrl entry set
 * to source unless the caller's map already has one. Local paths turn the Uri's path into a file
 * path, read the whole file as text and render that string. The page helpers size rendering to the
 * display and use APPEND_ASYNC.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.ScreenUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RenderUtils {

    public static final String TAG = "WeexRender";

    public static String loadLocalFile(String filePath, Context context) {
        if (filePath == null || context == null)
            return null;
        InputStream in = null;
        // Stays "" if opening or reading throws, so a missing file gives an empty script rather
        // than an exception; null inputs return null instead.
        String jsData = "";
        try {
            in = new FileInputStream(filePath);
            // available() only sets the builder's starting capacity. The loop reads until end of
            // stream whatever it reports.
            final int bufLen = in.available() + 10;
            StringBuilder buf = new StringBuilder(bufLen);
            char[] readBuf = new char[2048];
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in));
            int len = 0;
            while ((len = reader.read(readBuf)) > 0) {
                buf.append(readBuf, 0, len);
            }
            reader.close();
            jsData = buf.toString();
        } catch (IOException e) {
            Log.e(TAG, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e);
                }
            }
        }
        return jsData;
    }

    public static void renderPageByLocal(WXSDKInstance mWXSDKInstance, String template, AppCompatActivity context, String source) {
        renderPageByLocal(mWXSDKInstance, template, context, source, null);
    }

    public static void renderPageByURL(WXSDKInstance mWXSDKInstance, String template, AppCompatActivity context, String source) {
        renderPageByURL(mWXSDKInstance, template, context, source, null);
    }


    public static void renderWXJSByLocal(WXSDKInstance mWXSDKInstance, String template, String source, Map<String, Object> param, String initJsParam, int width, int height, WXRenderStrategy strategy) {

        // A caller's map is changed in place and keeps the bundleUrl entry afterwards.
        param = param == null ? new HashMap<String, Object>() : param;
        if (!param.containsKey("bundleUrl")) {
            param.put("bundleUrl", source);
        }
        Uri uri = Uri.parse(source);
        // Width, height, strategy and init data come from the caller here, and nothing renders
        // when the instance has no Context.
        Context activity = mWXSDKInstance.getContext();
        if (uri != null && activity != null) {
            String filePath = assembleFilePath(uri);
            String jsData = loadLocalFile(filePath, activity);
            mWXSDKInstance.render(template,
                    jsData,
                    param,
                    initJsParam, // jsonInitData
                    width, height,
                    strategy);
        }
    }


    public static void renderPageByLocal(WXSDKInstance mWXSDKInstance, String template, AppCompatActivity context, String source, Map<String, Object> param) {
        param = param == null ? new HashMap<String, Object>() : param;
        if (!param.containsKey("bundleUrl")) {
            param.put("bundleUrl", source);
        }
        Uri uri = Uri.parse(source);
        // Nothing renders when context is null. The bundleUrl entry has already been added to the
        // map by then.
        if (uri != null && context != null) {
            String filePath = assembleFilePath(uri);
            String jsData = loadLocalFile(filePath, context);
            mWXSDKInstance.render(template,
                    jsData,
                    param,
                    null, // jsonInitData
                    ScreenUtils.getDisplayWidth(context), ScreenUtils.getDisplayHeight(context),
                    WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public static void renderPageByURL(WXSDKInstance mWXSDKInstance, String template, AppCompatActivity context, String source, Map<String, Object> param) {
        param = param == null ? new HashMap<String, Object>() : param;
        if (!param.containsKey("bundleUrl")) {
            param.put("bundleUrl", source);
        }
        // The SDK loads source itself, so no file is read and no null check on context is made
        // before the display size is read.
        mWXSDKInstance.renderByUrl(template,
                source,
                param,
                null, // jsonInitData
                ScreenUtils.getDisplayWidth(context), ScreenUtils.getDisplayHeight(context),
                WXRenderStrategy.APPEND_ASYNC);
    }


    public static String assembleFilePath(Uri uri) {
        if (uri != null && uri.getPath() != null) return uri.getPath().replaceFirst("/", "");
        return "";
    }


}

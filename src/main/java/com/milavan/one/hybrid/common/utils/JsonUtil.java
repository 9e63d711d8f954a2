/*
 * Holds an Android Context for reading text files from assets, behind a lazily created shared
 * instance. It also offers a static check of whether a string parses as a JSON object.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import lib.json.parser.JsonParser2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUtil {
    public Context mContext;
    public static JsonUtil mInstance;

    public JsonUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first Context passed is the one kept; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized JsonUtil getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new JsonUtil(mContext);
        }
        return mInstance;
    }

    /**
     * Any exception thrown while parsing, such as on malformed text, turns into false.
     */
    public static boolean isJsonFormat(String cacheStr) {
        try {
            JsonParser2.parseObject(cacheStr);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public String getJsonFromAssetFile(String fileName) {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(mContext.getAssets().open(fileName), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            StringBuilder result = new StringBuilder();
            // readLine strips line terminators, so lines are joined with nothing between them. The
            // method returns null if the asset cannot be opened or read.
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            bufReader.close();
            inputStreamReader.close();
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

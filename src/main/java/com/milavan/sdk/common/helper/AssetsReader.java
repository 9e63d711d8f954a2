/*
 * Reads a whole text file from the app's assets into one string through the Readable interface,
 * using the AssetManager taken from the context when the reader is constructed.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.milavan.sdk.common.base.Readable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsReader implements Readable {
    public static final String TAG = "AssetsReader";
    public Context context;
    public AssetManager assetManager;

    public AssetsReader(Context context) {
        this.context = context;
        assetManager = context.getAssets();
    }

    /**
     * Read all text from file
     */
    @Override
    public String getTxtFile(String fileName) {
        // Every line gets "\n" appended, so the result ends with a newline even when the file does
        // not, and original line endings become "\n".
        StringBuilder Result = new StringBuilder();
        BufferedReader bufReader = null;
        InputStream is = null;
        try {
            is = assetManager.open(fileName);

            String lineTxt = null;
            // No charset is given, so the platform default decodes the bytes.
            bufReader = new BufferedReader(new InputStreamReader(is));
            while ((lineTxt = bufReader.readLine()) != null) {
                Result.append(lineTxt).append("\n");
            }
        } catch (IOException e) {
            // On failure the text read so far is returned, which is an empty string if the file
            // could not be opened.
            e.printStackTrace();
        } finally {
            // Both are closed separately so that a failure closing one still lets the other be
            // closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result.toString();
    }
}

/*
 * Reads text files from app assets and tests whether a string parses as a JSON object. getInstance
 * keeps one shared instance whose Context serves asset lookups, while isJsonFormat is static.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

import lib.json.parser.JsonParser2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * JSON文件处理类
*/
public class JsonUtil {
	
	public Context mContext;
	public static JsonUtil mInstance;
	
	public JsonUtil(Context context){
		mContext = context;
	}
	
	public static synchronized JsonUtil getInstance(Context context) {

		// Only the first caller's context is stored; contexts passed in later calls are ignored.
		if (mInstance == null) {
			mInstance = new JsonUtil(context);
		}
		return mInstance;
	}
	
	
	public static boolean isJsonFormat(String message){
		boolean bl = false;
		try{
			// Any exception from the parser makes the result false.
			JsonParser2.parseObject(message);
			bl =  true;
		}catch (Exception e){
		}
		return bl;
	}
	
	/**
	 * 解析本地的json文件
	 * @param fileName  json文件名
	 * @return 文件内容，读取失败时为null
	 */
	public String getJsonFromAssetFile(String fileName) {
		String Result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(mContext.getAssets().open(fileName), "UTF-8");
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			inputReader.close();
			return Result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, such as a missing asset, so callers get null.
		return null;
	}


}

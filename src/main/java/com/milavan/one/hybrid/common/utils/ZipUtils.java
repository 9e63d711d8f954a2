/*
 * Reads a zip stream forward, one entry at a time, until an entry's name equals the requested
 * path, and returns that entry's content as a string; otherwise it returns null.
 */
package com.milavan.one.hybrid.common.utils;

import android.text.TextUtils;
import android.util.Log;

import base.support.io.stream.StreamUtils;

import com.milavan.android.log.CNLog;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	public static final String TAG = "ZipUtils";

	/**
	 * Matching is exact and case-sensitive. Entries passed over are consumed. Null comes back for
	 * an empty path, for no match, or when an exception is caught and logged.
	 */
	public static String getDataFromPath(ZipInputStream zis, String filePathInner) {
		if(TextUtils.isEmpty(filePathInner)) {
			return null;
		}
		try {
			ZipEntry entry = zis.getNextEntry();
			String data;
			while(entry != null) {
				Log.i(TAG, entry.getName());
				if(filePathInner.equals(entry.getName())) {
					data = StreamUtils.readString(zis);
					return data;
				}
				entry = zis.getNextEntry();
			}
		} catch (Exception e) {
			CNLog.e(TAG, e.getMessage());
		}
		return null;
	}
	
}

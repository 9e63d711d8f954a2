/*
 * Static facade that forwards each log level to CNLog. It adds overloads that take an object and
 * use that object's simple class name as the tag.
 */
package com.milavan.one.hybrid.common.utils;

import com.milavan.android.log.CNLog;

/**
 * Log 工具
 */
public final class Log {

	/**
	 * 默认的tag
	 */
	public static String defaultTag = "Log";

	/**
	 * 调试日志
	 */
	public static void d(String tag, String message) {
		CNLog.d(tag, message);
	}

	/**
	 * 调试日志
	 */
	public static void d(Object thiz, String message) {
		// thiz must be non-null. The tag comes from thiz.getClass().getSimpleName(), so a FileUtil
		// instance logs under "FileUtil".
		CNLog.d(thiz.getClass().getSimpleName(), message);
	}

	/**
	 * 调试日志(多参数)
	 */
	public static void d(String tag, Object... messages) {
		// Only messages reach CNLog.d; the tag argument is not forwarded. A call with exactly two
		// String arguments binds to d(String, String) instead, because Java prefers a non-varargs
		// match.
		CNLog.d(messages);
	}

	/**
	 * 错误日志
	 */
	public static void e(String tag, String message) {
		CNLog.e(tag, message);
	}

	/**
	 * 错误日志
	 */
	public static void e(Object thiz, String message) {
		CNLog.e(thiz.getClass().getSimpleName(), message);
	}
	
	/**
	 * 错误日志(多参数)
	 */
	public static void e(String tag, Object... messages) {
		CNLog.e(messages);
	}


	/**
	 * 信息日志
	 */
	public static void i(Object msg) {
		// A single String argument binds to i(String) rather than i(Object), since String is the
		// more specific type.
		CNLog.i(msg);
	}
	
	/**
	 * 信息日志
	 */
	public static void i(String tag) {
		CNLog.i(tag);
	}
	
	/**
	 * 信息日志(多参数)
	 */
	public static void i(String tag, Object... messages) {
		CNLog.i(messages);
	}

	/**
	 * 信息日志
	 */
	public static void i(String tag, String message) {
		CNLog.i(tag, message);
	}

	/**
	 * 信息日志
	 */
	public static void i(Object thiz, String message) {
		CNLog.i(thiz.getClass().getSimpleName(), message);
	}
	
	/**
	 * 详细日志
	 */
	public static void v(String tag, String message) {
		CNLog.v(tag, message);
	}
	
	/**
	 * 详细日志
	 */
	public static void v(Object thiz, String message) {
		CNLog.v(thiz.getClass().getSimpleName(), message);
	}
	
	/**
	 * 详细日志(多参数)
	 */
	public static void v(String tag,  Object...  messages) {
		CNLog.v(messages);
	}

	/**
	 * 警告日志
	 */
	public static void w(String tag, String message) {
		CNLog.w(tag, message);
	}
	
	/**
	 * 警告日志
	 */
	public static void w(Object thiz, String message) {
		CNLog.w(thiz.getClass().getSimpleName(), message);
	}

	/**
	 * 警告日志(多参数)
	 */
	public static void w(String tag,  Object...  messages) {
		CNLog.w(messages);
	}
	
	/**
	 * 错误日志(带异常)
	 */
	public static void e(String tag, String message, Throwable e) {
		CNLog.e(tag, message, e);
	}
}

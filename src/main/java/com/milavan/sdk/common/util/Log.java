/*
 * Forwards logging calls to CNLog under short method names and lets CNLog's logcat printer be
 * switched on or off. Overloads taking an Object use the simple name of its runtime class as the
 * tag. The varargs overloads pass on only the message array.
 */
package com.milavan.sdk.common.util;

import com.milavan.android.log.CNLog;

public final class Log {

	public static String defaultTag = "Log";

	public static void d(String tag,String msg){
		com.milavan.android.log.CNLog.d(tag,msg);
	}


	public static void e(String tag,String msg){
		com.milavan.android.log.CNLog.e(tag,msg);
	}

	public static void e(String tag,String msg,Throwable throwable){
		com.milavan.android.log.CNLog.e(tag,msg,throwable);
	}

	public static void i(String tag,String msg){
		com.milavan.android.log.CNLog.i(tag,msg);
	}

	public static void i(String tag){
		com.milavan.android.log.CNLog.i(tag);
	}

	public static void i(Object obj){
		com.milavan.android.log.CNLog.i(obj);
	}

	public static void v(String tag,String msg){
		com.milavan.android.log.CNLog.v(tag,msg);
	}

	public static void w(String tag,String msg){
		com.milavan.android.log.CNLog.w(tag,msg);
	}

	/**
	 * For a String tag with a single String message, Java picks the fixed-arity d(String,String)
	 * over this varargs form. Only the messages array reaches CNLog from here.
	 */
	public static void d(String tag,Object... messages){
		com.milavan.android.log.CNLog.d(messages);
	}

	public static void d(Object obj,String msg){
		// Throws NullPointerException when obj is null, because getClass is called on it.
		d(obj.getClass().getSimpleName(),msg);
	}

	public static void e(Object obj,String msg){
		e(obj.getClass().getSimpleName(),msg);
	}

	public static void e(String tag,Object... messages){
		com.milavan.android.log.CNLog.e(messages);
	}

	public static void i(String tag,Object... messages){
		com.milavan.android.log.CNLog.i(messages);
	}

	public static void i(Object obj,String msg){
		i(obj.getClass().getSimpleName(),msg);
	}

	public static void v(String tag,Object... messages){
		com.milavan.android.log.CNLog.v(messages);
	}

	public static void v(Object obj,String msg){
		v(obj.getClass().getSimpleName(),msg);
	}

	public static void w(String tag,Object... messages){
		com.milavan.android.log.CNLog.w(messages);
	}

	public static void w(Object obj,String msg){
		w(obj.getClass().getSimpleName(),msg);
	}

	/**
	 * Affects only the logcat printer; isEnable reports that same printer's state.
	 */
	public static void setPrintToLogcat(boolean printToLogcat){
		com.milavan.android.log.CNLog.logcatPrinter.setEnable(printToLogcat);
	}
	
	public static boolean isEnable() {
		return com.milavan.android.log.CNLog.logcatPrinter.isEnable();
	}

}

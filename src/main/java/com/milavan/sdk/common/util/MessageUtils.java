/*
 * Shows toasts through one shared Toast object, taking string resources and the default context
 * from CourierSDK. The short variants use LENGTH_SHORT and the others LENGTH_LONG.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;

public class MessageUtils {
	public static Toast theToast;

	public static final void shortToast(int res){
		showToast(CourierSDK.instance().getApplicationContext().getString(res),Toast.LENGTH_SHORT);
	}

	public static final void showToast(int res){
		showToast(CourierSDK.instance().getApplicationContext().getString(res),Toast.LENGTH_LONG);
	}

	public static final void shortToast(String content){
		showToast(content,Toast.LENGTH_SHORT);
	}

	public static final void showToast(String content){
		showToast(content,Toast.LENGTH_LONG);
	}

	public static final void showToast(String content , int length){
		// Null or whitespace-only content is replaced by a fixed Chinese message saying the
		// network connection failed and to try again later.
		showToast(CourierSDK.instance().getApplicationContext(), (content == null || TextUtils.isEmpty(content.trim())) ? "网络连接失败，请稍候再试" : content , length);
	}


	/**
	 * 显示一个Toast
	 * @param ctx
	 * @param content
	 * @param length
	 */
	public static final void showToast(Context ctx , String content , int length){
		// The Toast is built once with the first caller's context and length. Later calls only
		// replace its text, so a different length passed later has no effect.
		if(theToast == null){
			theToast = Toast.makeText(ctx, "", length);
		}
		theToast.setText(content);
		theToast.show();
	}
}

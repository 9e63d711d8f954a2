/*
 * Holds the integer constant used as the resource identifier for app_name.
 */
package com.ixvoro.android.opencv.opencvsimple;

public final class R$string {
	public static final int app_name = 2131689540; // 0x7f0f0044
}

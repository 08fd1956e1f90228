/*
 * Returns the screen width in pixels from the display metrics of the context's resources.
 */
package com.xiaomi.router.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 * 
 */
public class ScreenSizeUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

}

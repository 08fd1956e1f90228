package com.xiaomi.router.common.util;

import android.graphics.Bitmap;

/**
 * The native library loads once, when the class is initialised, before either native method can
 * run.
 */
public class ImageFastBlur {
	
	static{
		System.loadLibrary("JNI_ImageBlur");
	}
	
	// Native blur implementations provided by the JNI_ImageBlur library
    public static native void blurBitMap(Bitmap sentBitmap, int radius);

    public static native void blurIntArray(int[] pixels, int w, int h, int radius);
}

package com.xiaomi.router.module.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BarCodeUtils {

	public static String decodeText(Result rawResult) {

		if (rawResult == null) {
			return null;
		}

		/*对中文乱码的兼容处理*/
		String text = rawResult.getText();
		String s = null;
		try {
			if (!Charset.forName("ISO-8859-1").newEncoder().canEncode(text)) {
				return text;
			}
			s = new String(text.getBytes("ISO-8859-1"), "UTF-8");
			boolean wellFormed = isWellFormed(s);
			if (!containsReplacementChar(text) && !wellFormed) {
				s = new String(text.getBytes("ISO-8859-1"), "GB2312");
			}
		} catch (UnsupportedEncodingException e) {
			s = text;
		}

		return s;
	}

	// 含有U+FFFD或U+FFFF时视为解码失败
	public static final boolean isWellFormed(String text) {
		char[] cs = text.toCharArray();
		for (int s = 0; s < cs.length; ++s) {
			char c = cs[s];
			if ((c < '\u0000' || c >= '\uFFFD') && (c <= '\uFFFD' || c >= '\uFFFF')) {
				return false;
			}

		}

		return true;
	}

	// U+FFFD的UTF-8字节按ISO-8859-1读出的形式
	public static final boolean containsReplacementChar(String text) {
		return text.contains("\u00ef\u00bf\u00bd");
	}
}

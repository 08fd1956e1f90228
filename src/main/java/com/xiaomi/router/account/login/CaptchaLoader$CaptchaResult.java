package com.xiaomi.router.account.login;

import android.graphics.Bitmap;

/**
 * Holds the captcha image and parts of the "ick" cookie; any of these may be null.
 */
public class CaptchaLoader$CaptchaResult {

	public Bitmap bitmap;

	public String cookieValue;

	public String cookieDomain;

	public String cookiePath;
}

package com.xiaomi.passport.ui.internal;

/**
 * The text the user read from a captcha image, with the key of that image.
 */
public class CaptchaCode {
    public final String code;
    public final String ick;

    public CaptchaCode(String code, String ick) {
        this.code = code;
        this.ick = ick;
    }
}

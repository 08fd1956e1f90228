package com.xiaomi.passport.ui.internal;

/**
 * The account server wants a captcha solved first; captcha is the address of its image.
 */
public class CaptchaException extends Exception {
    public final String captcha;

    public CaptchaException(String captcha) {
        super("captcha required");
        this.captcha = captcha;
    }
}

package com.xiaomi.passport.ui.internal.util;

import android.text.InputType;

/**
 * The rules of account passwords: 8 to 16 visible ASCII characters, with at least two of the
 * kinds letters, digits and symbols.
 */
public class PasswordRules {
    public static final int MIN_LENGTH = 8;
    public static final int MAX_LENGTH = 16;

    public static boolean isLegalPassword(String password) {
        if (password == null || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        boolean symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c <= ' ' || c > '~') {
                return false;
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                symbol = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0) >= 2;
    }

    /** The input type of the password field, showing or hiding the characters. */
    public static int getInputType(boolean visible) {
        return InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}

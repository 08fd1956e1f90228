package com.xiaomi.phonenum.procedure.phone;

/**
 * An obtainer could not read the phone number; the helper then tries the next one.
 */
public class PhoneNumberObtainException extends Exception {
    public PhoneNumberObtainException(String message) {
        super(message);
    }

    public PhoneNumberObtainException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.xiaomi.phonenum.obtain;

/**
 * A failure of the phone-number service: the SIM, the carrier or the service said no.
 */
public class PhoneException extends Exception {
    public PhoneException(String message) {
        super(message);
    }

    public PhoneException(String message, Throwable cause) {
        super(message, cause);
    }
}

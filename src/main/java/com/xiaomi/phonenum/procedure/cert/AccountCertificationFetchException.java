package com.xiaomi.phonenum.procedure.cert;

/**
 * Any failure to get a SIM's certification, with the cause inside.
 */
public class AccountCertificationFetchException extends Exception {
    public AccountCertificationFetchException(Throwable cause) {
        super(cause);
    }

    public AccountCertificationFetchException(String message) {
        super(message);
    }
}

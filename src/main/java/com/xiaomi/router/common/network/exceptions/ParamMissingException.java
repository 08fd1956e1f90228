/*
 * Checked exception that carries only a detail message for its superclass.
 */
package com.xiaomi.router.common.network.exceptions;

public class ParamMissingException extends Exception {
    public ParamMissingException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Codes placed in TaskResult when external storage is missing or full.
 */
package com.xiaomi.router.file.transfer;

public class TransferErrorCodes {

    public static final int ERROR_NO_STORAGE = 1001;
    public static final int ERROR_NO_SPACE = 1002;
}

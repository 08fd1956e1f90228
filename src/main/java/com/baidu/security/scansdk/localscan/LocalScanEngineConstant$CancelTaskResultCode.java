package com.baidu.security.scansdk.localscan;

/**
 * Codes returned when cancelling a scan task; 0 means removed.
 */
public final class LocalScanEngineConstant$CancelTaskResultCode {

    /* remove task success */
    public static final int REMOVE_SUCCESS = 0;

    /* engine is not working */
    public static final int ENGINE_NOT_WORKING = 1;

    /* task has not been added yet or have been removed */
    public static final int NOT_EXISTS = 2;

}

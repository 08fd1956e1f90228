package com.baidu.security.scansdk.localscan;

/**
 * Codes returned when adding a scan task; 0 is success, every other value names the failure.
 */
public final class LocalScanEngineConstant$ScanTaskResultCode {

    /**
     * add task success
     */
    public static final int ADD_SUCCESS = 0;

    /**
     * engine do not work
     */
    public static final int ENGINE_NOT_WORKING = 1;

    /**
     * task already exists
     */
    public static final int ALREADY_EXISTS = 2;

    /**
     * engine already called release
     */
    public static final int ALREADY_CALLED_RELEASE = 3;

    /**
     * scan task is null
     */
    public static final int TASK_IS_NULL = 4;

}

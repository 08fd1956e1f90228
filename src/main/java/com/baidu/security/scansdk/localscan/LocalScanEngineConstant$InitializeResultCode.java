package com.baidu.security.scansdk.localscan;

/**
 * initialize result code define
 */
public final class LocalScanEngineConstant$InitializeResultCode {

    /**
     * initialize result success result code
     */
    public static final int SUCCESS = 0;

    /**
     * initialize failed result because has called release
     */
    public static final int FAIL_CALLED_RELEASE = 1;

    /**
     * initialize failed result because has call initialize already
     */
    public static final int FAIL_ALREADY_INIT = 2;

    /**
     * initialize failed result because of an engine error
     */
    public static final int FAIL_ENGINE_ERROR = 3;

    /**
     * initialize failed result because of a local library error
     */
    public static final int FAIL_LOCAL_LIB_ERROR = 4;

}

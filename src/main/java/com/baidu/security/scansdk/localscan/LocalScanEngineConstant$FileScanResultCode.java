package com.baidu.security.scansdk.localscan;

/**
 * Values for FileScanResult.resultCode. Black-list hits are built with HAVE_VIRUS; OK covers both
 * clean and infected files.
 */
public final class LocalScanEngineConstant$FileScanResultCode {

    /**
     * scan file normally, the file could be normal or malware
     */
    public static final int FILE_SCAN_RESULT_CODE_OK = 0;

    /**
     * file in the result is malware
     */
    public static final int FILE_SCAN_RESULT_CODE_HAVE_VIRUS = 1;

    /**
     * file path is wrong, scan fail.
     */
    public static final int FILE_SCAN_RESULT_CODE_PATH_WRONG = 2;

    /**
     * engine do not work
     */
    public static final int FILE_SCAN_RESULT_CODE_NOT_WORKING = 3;

}

package com.baidu.security.scansdk.localscan;

/**
 * Scan mode values; numbering starts at 1, not 0.
 */
public final class LocalScanEngineConstant$ScanMode {

    public static final int LIGHTWEIGHT = 1;

    public static final int HEURISTIC = 2;

}

package com.baidu.security.scansdk.localscan;

/**
 * Local scan SDK constant define.
 */
public final class LocalScanEngineConstant {

}

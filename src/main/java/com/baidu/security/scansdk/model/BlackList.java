package com.baidu.security.scansdk.model;

import java.util.Map;

/**
 * 黑名单
 * 
 */
public class BlackList {
    /** sf 文件黑名单 */
    public Map<String, FileScanResult> sfMap;

    /** 包名黑名单 */
    public Map<String, FileScanResult> pkgMap;

    /** 证书黑名单 */
    public Map<String, FileScanResult> certMap;

}

package com.baidu.security.scansdk.model;

import java.util.List;

/**
 * Files trusted without a scan: by file md5, package name or certificate md5.
 */
public class WhiteList {
    public List<String> sfStrings;
    public List<String> pkgStrings;
    public List<String> certStrings;
}

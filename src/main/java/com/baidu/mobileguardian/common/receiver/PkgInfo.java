package com.baidu.mobileguardian.common.receiver;

/**
 * A package event: the package it concerns.
 */
public class PkgInfo extends TypeInfo {
    public final String pkgName;

    public PkgInfo(int type, String pkgName) {
        super(type);
        this.pkgName = pkgName;
    }
}

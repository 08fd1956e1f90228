package com.baidu.mobileguardian.common.receiver;

/**
 * An event of the app-info receiver; type says which (2 package removed, 3 package replaced,
 * 4 package added).
 */
public class TypeInfo {
    public static final int TYPE_PACKAGE_REMOVED = 2;
    public static final int TYPE_PACKAGE_REPLACED = 3;
    public static final int TYPE_PACKAGE_ADDED = 4;

    public final int type;

    public TypeInfo(int type) {
        this.type = type;
    }
}

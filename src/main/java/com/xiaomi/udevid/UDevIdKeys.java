/*
 * Declares two public string constants that hold fixed key names.
 */
package com.xiaomi.udevid;

public class UDevIdKeys {

    public static final String UDEVID_KEY = "UDEVID";
    public static final String ERROR_MSG_KEY = "ERROR_MSG";

}

/*
 * Holds string constants used as keys for passing values by name, so the code that puts a value
 * and the code that reads it share one literal; the class has no behaviour.
 */
package com.xiaomi.router.common.util;

public class ParamKeys {
    public static final String TO_UPLOAD_DIRECTORIES = "toUploadDirectories";
    public static final String BLOCKED_DEVICE_MAC = "blockedDeviceMac";
    public static final String BLOCK_DEVICE_INFO = "blockDeviceInfo";
    public static final String UNBLOCK_WIFI_DEVICES = "unblockWifiDevices";
    public static final String CLIENT_DEVICE = "clientDevice";
    public static final String PRODUCT = "product";
    public static final String COMPANY = "company";
    public static final String MODEL = "model";
    public static final String TEXT = "text";

    public static final String CLIENT_DEVICE_SHOW_PRODUCT_INFO = "clientDeviceShowProductInfo";

    public static final String QOS_INFO = "qosInfo";
    public static final String QOS_SERVICE = "qosService";
    public static final String QOS_BAND = "qosBand";


    public static final String QOS_LIMIT_PERCENT = "qosLimitPercent";
    public static final String QOS_LIMIT_PERCENT_UP = "qosLimitPercentUp";
    public static final String QOS_DEVICE_MAC = "qosDeviceMac";

    public static final String MAC = "mac";
    public static final String CAMERA_ID = "cameraId";
    public static final String TIMEZONE = "timezone";
    /**
     * Values must match exactly: most keys are camelCase, but TIMEZONE_INDEX and STORE_URL use
     * underscores, and changing any value breaks lookups that still use the old literal.
     */
    public static final String TIMEZONE_INDEX = "timezone_index";
    public static final String STORE_URL = "store_url";
}

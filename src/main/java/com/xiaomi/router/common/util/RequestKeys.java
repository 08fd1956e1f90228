/*
 * Holds the string keys that code on both sides of a handoff uses to store and read the same
 * values. Code that refers to a key through its constant keeps working if a value changes; code
 * that spells out the literal does not.
 */
package com.xiaomi.router.common.util;

public class RequestKeys {

    public static final String UPLOAD_DIRECTORIES_KEY = "toUploadDirectories";

    public static final String BLOCKED_DEVICE_MAC_KEY = "blockedDeviceMac";

    public static final String BLOCK_DEVICE_INFO_KEY = "blockDeviceInfo";

    public static final String UNBLOCK_WIFI_DEVICES_KEY = "unblockWifiDevices";

    public static final String CLIENT_DEVICE_KEY = "clientDevice";

    public static final String PRODUCT_KEY = "product";

    public static final String COMPANY_KEY = "company";

    public static final String MODEL_KEY = "model";

    public static final String TEXT_KEY = "text";

    public static final String CLIENT_DEVICE_SHOW_PRODUCT_INFO_KEY = "clientDeviceShowProductInfo";

    public static final String QOS_INFO_KEY = "qosInfo";

    public static final String QOS_SERVICE_KEY = "qosService";

    public static final String QOS_BAND_KEY = "qosBand";

    public static final String QOS_LIMIT_PERCENT_KEY = "qosLimitPercent";

    public static final String QOS_LIMIT_PERCENT_UP_KEY = "qosLimitPercentUp";

    public static final String QOS_DEVICE_MAC_KEY = "qosDeviceMac";

    public static final String MAC_KEY = "mac";

    public static final String CAMERA_ID_KEY = "cameraId";

    public static final String TIMEZONE_KEY = "timezone";

    /**
     * This value and STORE_URL_KEY's use underscores, unlike the camelCase of most other keys, so
     * any literal use must match exactly.
     */
    public static final String TIMEZONE_INDEX_KEY = "timezone_index";

    public static final String STORE_URL_KEY = "store_url";
}

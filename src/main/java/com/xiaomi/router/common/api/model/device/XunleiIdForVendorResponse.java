/*
 * Wraps a reply whose data object carries an idForVendor string and a deviceId string; data stays
 * null when the reply has no such object.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class XunleiIdForVendorResponse extends BaseResponse {
    public XunleiIdForVendor data;

    public static class XunleiIdForVendor {
        public String idForVendor;
        public String deviceId;
    }
}

/*
 * Status response whose USB part is read from JSON key usb_status.
 */
package com.xiaomi.router.common.api.model;

import com.google.gson.annotations.SerializedName;

public class RouterCommonStatusResponseData extends BaseResponse {

    @SerializedName("usb_status")
    public UDriverUsbStatus usbStatus;

}

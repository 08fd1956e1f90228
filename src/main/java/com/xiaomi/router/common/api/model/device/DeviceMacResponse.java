/*
 * Response carrying only a device MAC string on top of the common response fields.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class DeviceMacResponse extends BaseResponse {

    public String mac;
}

/*
 * Response carrying a device's owner, product and nickname strings.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class DeviceNickNameInfo extends BaseResponse {

    public String owner;
    public String product;
    public String nickname;
}

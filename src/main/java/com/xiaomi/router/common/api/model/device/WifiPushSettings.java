/*
 * Carries two boolean switches, quiet and auth, from the push settings reply.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class WifiPushSettings extends BaseResponse {
    public boolean quiet;
    public boolean auth;
}

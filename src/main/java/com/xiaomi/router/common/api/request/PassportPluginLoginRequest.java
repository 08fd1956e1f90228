/*
 * Passport login request variant that declares no fields, passing only its listener to the base.
 */
package com.xiaomi.router.common.api.request;

public class PassportPluginLoginRequest extends BasePassportLoginRequest {

    public PassportPluginLoginRequest(BasePassportLoginRequest$Listener listener) {
        super(listener);
    }

}

/*
 * Builds an unsigned server request by putting the API base URL from RouterConstants in front of
 * the action. The parameters pass through untouched, unlike the signed and encrypted path in
 * ServerCallModifier.
 */
package com.xiaomi.router.common.api.internal.modifier;

import com.xiaomi.router.common.api.RouterConstants;

import java.util.List;

import org.apache.http.NameValuePair;

public class NoAuthServerCallModifier {
    public static NoAuthServerCallModifier$BuildUrlResult buildUrl(String action, List<NameValuePair> encodedParams){
        NoAuthServerCallModifier$BuildUrlResult result = new NoAuthServerCallModifier$BuildUrlResult();
        result.url = String.format("%s%s", RouterConstants.getApiBaseUrl(), action);
        result.params = encodedParams;
        return result;
    }
}

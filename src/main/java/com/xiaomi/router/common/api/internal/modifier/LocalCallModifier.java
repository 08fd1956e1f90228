/*
 * Builds a plain-HTTP URL that calls the router's LuCI CGI endpoint directly. The parameter list
 * is passed through unchanged, with no signing or encryption.
 */
package com.xiaomi.router.common.api.internal.modifier;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class LocalCallModifier {
    public static LocalCallModifier$BuildUrlResult buildUrl(String routerAddress, String token, String action, List<NameValuePair> encodedParams)
    {
        LocalCallModifier$BuildUrlResult result = new LocalCallModifier$BuildUrlResult();

        if(TextUtils.isEmpty(token)){
            result.url = String.format("http://%s/cgi-bin/luci%s", routerAddress, action);
        }else{
            result.url = String.format("http://%s/cgi-bin/luci/;stok=%s%s", routerAddress, token, action);
        }

        result.params = encodedParams;

        return result;
    }

}

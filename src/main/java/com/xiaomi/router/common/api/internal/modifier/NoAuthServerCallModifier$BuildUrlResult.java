/*
 * Holds the URL and parameter list returned by NoAuthServerCallModifier.buildUrl.
 */
package com.xiaomi.router.common.api.internal.modifier;

import java.util.List;

import org.apache.http.NameValuePair;

public class NoAuthServerCallModifier$BuildUrlResult {
    public String url;
    public List<NameValuePair> params;

}

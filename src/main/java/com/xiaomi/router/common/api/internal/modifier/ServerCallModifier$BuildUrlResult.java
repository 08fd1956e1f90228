/*
 * Result of buildSignedRequest; url, params and nonce are set only when success is true.
 */
package com.xiaomi.router.common.api.internal.modifier;

import java.util.List;

import org.apache.http.NameValuePair;

public class ServerCallModifier$BuildUrlResult {
    public boolean success;
    public String url;
    public List<NameValuePair> params;
    public String nonce;
}

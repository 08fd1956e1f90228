/*
 * Splits a url string into scheme, path and query pairs. The constructor trims the url and reads
 * only the scheme, and parse must be called before getPath or getParams return anything.
 */
package com.xiaomi.router.common.webview;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlParser {
    private String url;
    private String scheme;      // miwifi://
    private String path;        // "openInNewPage"
    private HashMap<String, String> params; // "url" - "http://www.baidu.com"

    public UrlParser(String url) {
        // url must not be null; trim would throw on it.
        this.url = url.trim();
        parseScheme();
    }

    private void parseParams(String[] paramsString) {
        if (paramsString == null || paramsString.length <= 0) {
            return;
        }

        if (params == null) {
            params = new HashMap<String, String>();
        }

        for (String param : paramsString) {
            // key不能为空
            int equalsIndex = param.indexOf('=');
            // Keeps a pair only when it has a non-empty key and value, splitting at the first '='.
            // So a=b=c gives key a with value b=c, while =v and k= are dropped; a repeated key
            // keeps its last value.
            if (equalsIndex > 0 && equalsIndex < param.length() - 1) {
                params.put(param.substring(0, equalsIndex), param.substring(equalsIndex + 1));
            }
        }
    }

    private void parseScheme() {
        if (!TextUtils.isEmpty(url)) {
            // Without "://", split returns the whole url, so tel:123 gets the scheme tel:123.
            String[] schemeString = url.split("://");
            if (schemeString.length > 0) {
                scheme = schemeString[0];
            }
        }
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    public void parse() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // parse scheme
        int schemeSeparator = url.indexOf("://");
        if (schemeSeparator > 0) {
            scheme = url.subSequence(0, schemeSeparator).toString();
            String pathAndParams = url.substring(schemeSeparator + 3);
            // parse path and params
            if (!TextUtils.isEmpty(pathAndParams)) {
                int getSeparator = pathAndParams.indexOf("?");
                if (getSeparator >= 0) {
                    path = pathAndParams.substring(0, getSeparator);
                    String rawParams = pathAndParams.substring(getSeparator + 1);
                    parseParams(rawParams.split("&"));
                } else {
                    // no params, path = pathAndParams
                    path = pathAndParams;
                }
            }
        }
    }
}

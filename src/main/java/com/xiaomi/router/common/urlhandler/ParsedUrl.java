/*
 * Splits a URL string into scheme, path and query parameters. The constructor trims the text and
 * sets only the scheme; path and params stay null until parse() is called. Parameters map key to
 * value as raw text, with no percent-decoding.
 */
package com.xiaomi.router.common.urlhandler;

import android.text.TextUtils;

import java.util.HashMap;

public class ParsedUrl {
    /**
     * scheme部分
     */
    private String scheme;
    /**
     * 原url
     */
    private String url;
    /**
     * 路径部分
     */
    private String path;

    private HashMap<String, String> params;

    public ParsedUrl(String url) {
        this.url = url.trim();
        parseScheme();
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    private void parseScheme() {
        if (!TextUtils.isEmpty(url)) {
            // Takes the text before the first "://", or the whole string when there is none, e.g.
            // "about:blank" yields scheme "about:blank".
            String[] segs = url.split("://");
            if (segs.length > 0) {
                scheme = segs[0];
            }
        }
    }

    public void parse() {
        if (!TextUtils.isEmpty(url)) {
            int idx = url.indexOf("://");
            // idx > 0 skips strings with no "://" or an empty scheme; in that case path and params
            // stay unset.
            if (idx > 0) {
                scheme = url.subSequence(0, idx).toString();
                String rest = url.substring(idx + 3);
                if (!TextUtils.isEmpty(rest)) {
                    idx = rest.indexOf("?");
                    if (idx >= 0) {
                        path = rest.substring(0, idx);
                        rest = rest.substring(idx + 1);
                        String[] paramSegs = rest.split("&");
                        parseParams(paramSegs);
                    } else {
                        path = rest;
                    }
                }
            }
        }
    }

    private void parseParams(String[] segs) {
        if (segs != null && segs.length > 0) {
            if (params == null) {
                params = new HashMap<String, String>();
            }

            for (String seg : segs) {
                int idx = seg.indexOf('=');
                // A pair needs a non-empty key and value: "a=1" is kept, while "a=", "=1" and "a"
                // are skipped. A repeated key keeps its last value.
                if (idx > 0 && idx < seg.length() - 1) {
                    params.put(seg.substring(0, idx), seg.substring(idx + 1));
                }
            }
        }
    }

}

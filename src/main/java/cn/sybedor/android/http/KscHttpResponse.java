/*
 * Holds one finished reply in memory (URL, status code, header map and whole body as bytes), which
 * can be read as UTF-8 text or summed up for error messages.
 */
package cn.sybedor.android.http;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/** A reply of the cloud service: its status, headers and body, read whole. */
public class KscHttpResponse {
    private final String url;
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] content;

    public KscHttpResponse(String url, int statusCode, Map<String, List<String>> headers, byte[] content) {
        this.url = url;
        this.statusCode = statusCode;
        this.headers = headers;
        // A null body is kept as an empty array, so getContentAsString and dump never meet null.
        this.content = content != null ? content : new byte[0];
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    /** The first value of a header, or null. */
    public String getHeader(String name) {
        if (headers == null || name == null) {
            return null;
        }
        // Names match ignoring case, and a key whose value list is null or empty is passed over,
        // so another matching key can still answer.
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentAsString() {
        try {
            return new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(content);
        }
    }

    /** The reply in a few words, for error details. */
    public String dump() {
        String body = getContentAsString();
        // A 600-character body keeps its first 512 and gains "..."; one of 512 or fewer is shown
        // whole.
        if (body.length() > 512) {
            body = body.substring(0, 512) + "...";
        }
        return "url=" + url + ", status=" + statusCode + ", body=" + body;
    }
}

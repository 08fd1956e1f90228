package com.baidu.bair.ext.svc.http;

/**
 * The answer to an HttpRequest: status code, final URL, body, content type and whether it
 * succeeded.
 */
public class HttpMessage {
    public int code;
    public String url;
    public byte[] body;
    public String contentType;
    public Boolean success;
}

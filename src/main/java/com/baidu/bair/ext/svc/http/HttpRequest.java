/*
 * Carries the settings of one HTTP request as plain fields with getters and setters; it checks and
 * sends nothing itself. Every field starts at Java's default (null, 0 or false) until set, and the
 * sender decides what those defaults mean.
 */
package com.baidu.bair.ext.svc.http;

import android.util.Pair;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request to be sent by the bair http service: where, how, what, and the connection
 * settings.
 */
public class HttpRequest {
    private String url;
    private String method;
    private String version;
    private String host;
    private byte[] body;
    /**
     * The general header map; the single header in header is kept apart from it and is not merged
     * in here.
     */
    private HashMap<String, String> headers;
    private Map<String, Object> params;
    /**
     * maxRedirects and autoRedirect are separate fields; nothing here ties the limit to the
     * switch.
     */
    private int maxRedirects;
    /**
     * Both timeouts, retryCount and backoffMillis are 0 until set.
     */
    private long connectTimeout;
    private long readTimeout;
    private int retryCount;
    private long backoffMillis;
    /**
     * Stored as given and never derived from body; setBody leaves it unchanged.
     */
    private long contentLength;
    private String charset;
    private boolean autoRedirect;
    private boolean keepAlive;
    private boolean compressed;
    private Pair<String, String> header;
    private KeyStore keyStore;
    private String keyStorePassword;
    private KeyStore trustStore;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Returns the array itself, so changes by the caller show in the request.
     */
    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Returns the map itself, not a copy, so the caller's changes show in the request.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getBackoffMillis() {
        return backoffMillis;
    }

    public void setBackoffMillis(long backoffMillis) {
        this.backoffMillis = backoffMillis;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /** The one header set apart (name and value), such as an authorization. */
    public Pair<String, String> getHeader() {
        return header;
    }

    /**
     * A null name clears the header whatever the value; otherwise a new Pair replaces any earlier
     * one, so only the last call counts.
     */
    public void setHeader(String name, String value) {
        header = name == null ? null : new Pair<String, String>(name, value);
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    /**
     * The key store and its password are set together so they stay a matching pair; passing nulls
     * clears both.
     */
    public void setKeyStore(KeyStore keyStore, String password) {
        this.keyStore = keyStore;
        this.keyStorePassword = password;
    }

    public KeyStore getTrustStore() {
        return trustStore;
    }

    public void setTrustStore(KeyStore trustStore) {
        this.trustStore = trustStore;
    }
}

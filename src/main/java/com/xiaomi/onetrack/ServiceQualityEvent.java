package com.xiaomi.onetrack;

/**
 * One measured network request of the app: where it went, how long it took and how it ended.
 */
public class ServiceQualityEvent {
    private final String host;
    private final String path;
    private final int responseCode;
    private final long durationMillis;
    private final String exception;

    public ServiceQualityEvent(String host, String path, int responseCode, long durationMillis, String exception) {
        this.host = host;
        this.path = path;
        this.responseCode = responseCode;
        this.durationMillis = durationMillis;
        this.exception = exception;
    }

    public String getHost() { return host; }
    public String getPath() { return path; }
    public int getResponseCode() { return responseCode; }
    public long getDurationMillis() { return durationMillis; }
    public String getException() { return exception; }
}

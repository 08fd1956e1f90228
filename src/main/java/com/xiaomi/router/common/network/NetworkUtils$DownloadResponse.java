package com.xiaomi.router.common.network;

/**
 * Download progress counts, status code and error, held in public mutable fields.
 */
public class NetworkUtils$DownloadResponse
{
    public int downloaded;
    public Exception error;
    public int statusCode;
    public int total;

    public NetworkUtils$DownloadResponse(int i, int j, int k, Exception exception)
    {
        downloaded = i;
        total = j;
        statusCode = k;
        error = exception;
    }
}

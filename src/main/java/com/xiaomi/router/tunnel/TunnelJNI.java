/*
 * A base class over a native tunnel library for HTTP-style downloads and uploads. The static
 * initializer loads the library and hands it the absolute log directory before any instance can be
 * used. Each request first makes sure the native side has the current API host, then starts a
 * native request and stores the returned id so that cancel() can target it. Subclasses receive
 * data, errors and upload events by overriding the protected hooks, which do nothing by default.
 */
package com.xiaomi.router.tunnel;

import android.net.Uri;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.log.RouterLog;

import java.io.File;

public abstract class TunnelJNI {
    public static final String DEFAULT_STUN_HOST = "stun.router.example";
    public static final int DEFAULT_STUN_PORT = 3478;
    public static final String MI_OFFICE_STUN_HOST = "devbox.office.example";
    /**
     * Last API host sent to the native side, shared by all instances. It starts as null, so the
     * first request always sends the host.
     */
    private static String apiHost;

    /**
     * Holds only the id of the latest request, because each new request overwrites it. Before any
     * request it is 0, and cancel() then passes 0 to the native side.
     */
    private long requestContextID = 0;

    public void cancel() {
        RouterLog.info("STREAM_TunnelJNI : cancel request {}", requestContextID);
        cancelImpl(requestContextID);
    }

    public void connect(boolean isGet,
                        String host,
                        int port,
                        String path,
                        String query,
                        String cookie,
                        String referer,
                        String range,
                        String userAgent) {
        // A plain connect is a foreground download with an empty variable name and uuid 0.
        downloadFile(isGet, host, port, path, query, cookie, referer, range, userAgent, "", 0);
    }

    public void downloadFile(boolean isGet,
                             String host,
                             int port,
                             String path,
                             String query,
                             String cookie,
                             String referer,
                             String range,
                             String userAgent,
                             String varName,
                             long uuid) {
        checkApiHost();
        requestContextID = downloadFileImpl(isGet, host, port, path, query, cookie, referer, range, userAgent, varName, uuid, "");
    }

    public void backgroundDownload(boolean isGet,
                                   String host,
                                   int port,
                                   String path,
                                   String query,
                                   String cookie,
                                   String referer,
                                   String range,
                                   String userAgent,
                                   String varName,
                                   long uuid) {
        checkApiHost();
        // The same as downloadFile() except for the final "background" type argument, where
        // downloadFile() passes an empty string.
        requestContextID = downloadFileImpl(isGet, host, port, path, query, cookie, referer, range, userAgent, varName, uuid, "background");
    }

    public void uploadFile(boolean isGet,
                           String host,
                           int port,
                           String path,
                           String query,
                           String cookie,
                           String referer,
                           String varName,
                           String partNum,
                           String size,
                           String userAgent) {
        checkApiHost();
        requestContextID = uploadFileImpl(isGet, host, port, path, query, cookie, referer, varName, partNum, size, userAgent, "");
    }

    protected void onChunk(long contentLength, byte[] buffer, boolean complete) {
    }

    protected void onError(int code, String msg) { }

    protected void onUploadSetup(long idx, String size) { }

    /**
     * By default it returns -1 and supplies no upload data.
     */
    protected int onUploadRead(byte[] buffer) {
        return -1;
    }

    protected void onUploadACK(long errNo, String msg, boolean complete) { }

    public static void log(String log) { RouterLog.info("%s", log); }

    private static String getLogDir() {
        String filesDir = StoragePaths.getLogsDir();
        // If turning the path into an absolute one throws, the error is logged and the raw path
        // from StoragePaths is returned.
        try {
            filesDir = new File(StoragePaths.getLogsDir()).getAbsolutePath();
        } catch (Throwable e) {
            RouterLog.error("Hit an error!", e);
        }
        return filesDir;
    }

    private static void checkApiHost() {
        String host = Uri.parse(RouterConstants.getApiBaseUrl()).getHost();
        // The native update runs only when the host parsed from the API base URL differs from the
        // cached one, so repeated requests against the same host do not resend it.
        if (!host.equals(apiHost)) {
            apiHost = host;
            updateApiServer(apiHost);
        }
    }

    public static native void clearRequestContext(long id);

    public static native void disconnect(String mac);

    public static native String stunTest(String stunHost, int stunPort);

    public native void cancelImpl(long requestId);

    public native long downloadFileImpl(boolean isGet, String server, int serverPort, String targetDns, String path, String targetServerPrivatePublicKey, String targetClientPrivateKey, String query, String cookie, String referer, long length, String type);

    public native void downloadFileRelay(String fwServer, String fwTargetServerPublicKey, String fw_path, String fw_query, String fw_cookie, long targetLength);

    public native long uploadFileImpl(boolean isGet, String server, int serverPort, String dns, String path, String targetServerPrivatePublicKey, String targetClientPrivateKey, String partNum, String partSize, String Referer, String userAgent, String type);

    static native void updateApiServer(String host);

    static native void nativeInit(String filesDir, String name);

    static {
        // The library must load before nativeInit() and any other native method can be called.
        System.loadLibrary("tunnelandroidjni");
        nativeInit(getLogDir(), "");
    }

}

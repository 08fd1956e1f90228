/*
 * Android service that holds one process-wide MediaStreamServer in a static field and turns file
 * paths into loopback HTTP URIs served by it. onCreate makes the server if none exists,
 * startServer2 creates and starts it on demand, and onDestroy stops it and clears the field.
 * createMediaBundle registers a file with the server and returns two URIs for it: one built from
 * the raw key and value, and one from values already percent-encoded, which the builder then
 * encodes again. Binding is not supported.
 */
package com.xiaomi.router.stream;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.router.common.log.RouterLog;

import java.net.URLEncoder;

public class StreamRelayService extends Service {
    private static final String TAG = "STREAM_Service" + " ";

    static MediaStreamServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        RouterLog.debug8("{} : onCreate()", TAG);
        if (server == null) {
            server = new MediaStreamServer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        RouterLog.error8("{} : onStartCommand()", TAG);

        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without promising another onStartCommand call.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        RouterLog.trace8("{} : onDestroy()", TAG);

        stopServer2();

        super.onDestroy();
    }

    public static boolean startServer2() {
        if (server == null) {
            server = new MediaStreamServer();
        }
        // A server that is already running counts as success and is not restarted, so its port
        // stays the same.
        if (server.isAlive()) {
            RouterLog.trace7("{} : startServer(): server already running at port {}", TAG, server.getListeningPort());
            return true;
        }
        try {
            server.start();
        } catch (Throwable e) {
            RouterLog.warn8("{} : startServer(): Failed to start server", TAG);
            e.printStackTrace();
            return false;
        }
        RouterLog.info7("{} : startServer(): server started and running at port {}", TAG, server.getListeningPort());
        // Returns the live state after start, so a server that is not alive by then reports false.
        return server.isAlive();
    }

    private static void stopServer2() {
        if (server == null) {return;}
        try {
            RouterLog.trace8("{} : stopServer(): stop server...", TAG);
            server.stop();
            // The field is cleared only when stop returns normally; if stop throws, the old server
            // is kept and its state is logged.
            server = null;
        } catch (Throwable t) {
            RouterLog.info7("{} : stopServer(): Something wrong, server is now {}", TAG, server.isAlive() ? "on" : "off");
        }
    }

    public static Bundle createMediaBundle(String path, long fileSize, boolean allowUnderMobileData, Context context) {
        // server must already exist, created by onCreate or startServer2. Returns null when
        // startTask refuses the file.
        if (server.startTask(path, fileSize, allowUnderMobileData, context)) {
            Bundle b = new Bundle();
            b.putParcelable("androidUri", buildLocalUri("filepath", path));
            b.putParcelable("stupidUri", buildProxyUri("filepath", path));
            return b;
        } else {
            return null;
        }
    }

    private static Uri buildLocalUri(String key, String value) {
        return new Uri.Builder().scheme("http")
                .encodedAuthority("127.0.0.1" + ":" + server.getListeningPort())
                .path("/Media_Stream")
                .appendQueryParameter(key, value)
                .build();
    }

    private static Uri buildProxyUri(String key, String value) {
        return new Uri.Builder().scheme("http")
                .encodedAuthority("127.0.0.1" + ":" + server.getListeningPort())
                .path("/Media_Stream")
                .appendQueryParameter(urlEncode(key), urlEncode(value))
                .build();
    }

    private static String urlEncode(String str) {
        // URLEncoder turns spaces into "+", which is swapped for %20; for example "a b" becomes
        // "a%20b".
        return URLEncoder.encode(str).replace("+", "%20");
    }
}

// Stand-in for the native tunnel library (libtunnelandroidjni), which is outside code that is not
// here: the host's part, a Robolectric shadow of TunnelJNI's native methods that the start and the
// tests register. Its server, the router (directly or through the STUN host), is the router
// stand-in that the setting router.host names: a download fetches the file from the router's disk
// over loopback and hands it on in chunks through TunnelJNI's own callbacks (onChunk, onError);
// the STUN test asks it for the address it maps the phone to. Nothing is loaded at class load.
package com.xiaomi.router.tunnel;

import com.xiaomi.router.common.api.RouterConstants;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(TunnelJNI.class)
public class TunnelJNIStandIn {
    private static final AtomicLong requests = new AtomicLong();
    /** The requests in progress by id, false once cancelled. */
    private static final Map<Long, Boolean> running = new ConcurrentHashMap<>();

    @RealObject
    private TunnelJNI tunnel;

    /** No library to load, so nothing to initialise. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String stunTest(String stunHost, int stunPort) {
        try {
            JSONObject answer = new JSONObject(new String(get("/tunnel/stun?port=" + stunPort).readAllBytes(),
                    StandardCharsets.UTF_8));
            return answer.optInt("code", -1) == 0 ? answer.getString("ip") + ":" + answer.getInt("port") : answer.optString("msg");
        } catch (IOException | org.json.JSONException e) {
            return e.toString();
        }
    }

    @Implementation
    protected void cancelImpl(long requestId) {
        running.replace(requestId, false);
    }

    /**
     * The file at path (the tenth argument, as every caller gives it) from offset length (the
     * eleventh), in chunks on a thread of its own, as the library calls back.
     */
    @Implementation
    protected long downloadFileImpl(boolean isGet, String server, int serverPort, String targetDns, String path,
                                    String targetServerPrivatePublicKey, String targetClientPrivateKey, String query,
                                    String cookie, String referer, long length, String type) {
        long id = requests.incrementAndGet();
        running.put(id, true);
        new Thread(() -> download(id, referer, length), "tunnel-" + id).start();
        return id;
    }

    private void download(long id, String file, long offset) {
        try (InputStream in = get("/api/xqdatacenter/download?path=" + URLEncoder.encode(file, "UTF-8"), offset)) {
            // each chunk goes on once the next read tells whether it was the last
            byte[] chunk = null;
            byte[] buffer = new byte[16 * 1024];
            for (int n; running.get(id) && (n = in.read(buffer)) >= 0; ) {
                if (chunk != null) {
                    tunnel.onChunk(offset, chunk, false);
                    offset += chunk.length;
                }
                chunk = Arrays.copyOf(buffer, n);
            }
            if (running.get(id)) {
                tunnel.onChunk(offset, chunk == null ? new byte[0] : chunk, true);
            }
        } catch (IOException e) {
            tunnel.onError(-1, e.getMessage());
        } finally {
            running.remove(id);
        }
    }

    private static InputStream get(String call) throws IOException {
        return get(call, 0);
    }

    private static InputStream get(String call, long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                + RouterConstants.getDefaultRouterAddress() + call).openConnection();
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        if (connection.getResponseCode() >= 400) {
            throw new IOException("the router answered " + connection.getResponseCode() + " for " + call);
        }
        return connection.getInputStream();
    }
}

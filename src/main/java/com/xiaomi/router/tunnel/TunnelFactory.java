/*
 * Builds tunnel connection parameters from the app's current login, gateway and credential state,
 * then either opens a download stream or starts a connection whose results are discarded.
 * buildBaseParams collects the shared fields and returns null when the network is down or a
 * required value is missing. createParams and createParamsAt add per-request fields and call
 * build, which can also return null. openStream turns a null result into an IOException and hands
 * every field to a new TunnelFileInputStream.
 */
package com.xiaomi.router.tunnel;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterListener.Credential;
import com.xiaomi.router.common.api.RouterListener.LoginPair;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.WifiUtil;

import java.io.IOException;
import java.io.InputStream;

public class TunnelFactory {

    /**
     * Returns a partly filled builder or null; the session id and request fields are left for the
     * caller to set.
     */
    private static TunnelParams.Builder buildBaseParams(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }

        boolean local = RouterBridge.getInstance().isLoggedIn();
        LoginPair pair = RouterBridge.getInstance().getDefaultLoginPair();
        String password = "";
        if (pair != null) {
            password = pair.getPassword();
        }
        String gatewayIp = WifiUtil.getGatewayIp(XMRouterApplication.sContext);
        if (gatewayIp == null) {
            gatewayIp = "";
        }
        String productSecret = "";
        String productId = "";

        Credential miwifiServiceKey = RouterBridge.getInstance().getMiwifiServiceKey();
        if (miwifiServiceKey != null) {
            productId = miwifiServiceKey.getToken();
            productSecret = miwifiServiceKey.getSecret();
        }
        String ownerId = "";
        if (RouterBridge.getInstance().getAuthInfo() != null) {
            ownerId = RouterBridge.getInstance().getAuthInfo().getToken();
        }

        String routerId = "";
        if (RouterBridge.getInstance().getRouterInfo() != null) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }
        // Being logged in selects the gateway path: the host becomes the gateway IP, and the
        // password and gateway IP become required; otherwise the fixed remote host is used.
        String host = local ? gatewayIp : "stun.tunnel.example";
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(productSecret)
                || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(routerId)
                || (local && TextUtils.isEmpty(password))
                || (local && TextUtils.isEmpty(gatewayIp))
                || TextUtils.isEmpty(host)) {
            return null;
        }

        // The builder's local flag is the negation of the logged-in state, so build's token and
        // device-MAC checks apply exactly when logged in, matching the check above. The gateway IP
        // is passed as the device MAC and the login password as the token, and the port is fixed
        // at 3478.
        return new TunnelParams.Builder()
                .setLocal(!local)
                .setHost(host)
                .setPort(3478)
                .setDeviceMac(gatewayIp)
                .setToken(password)
                .setOwnerId(ownerId)
                .setProductId(productId)
                .setSecret(productSecret)
                .setPrivateId(routerId);
    }

    /**
     * Parameters for a file named by id and version; offset stays 0 and background stays false.
     */
    public static TunnelParams createParams(Context context, String path, String fileId, String fileVersion) {
        TunnelParams.Builder builder = buildBaseParams(context);
        if (builder != null) {
            return builder.setSessionId(path)
                    .setFileId(fileId)
                    .setFileVersion(fileVersion)
                    .build();
        }
        return null;
    }

    /**
     * Parameters for a read that resumes at a byte offset; fileId and fileVersion keep the
     * builder's "-1" defaults.
     */
    public static TunnelParams createParamsAt(Context context, String path, long offset, boolean background) {
        TunnelParams.Builder builder = buildBaseParams(context);
        if (builder != null) {
            return builder.setSessionId(path)
                    .setOffset(offset)
                    .setBackground(background)
                    .build();
        }
        return null;
    }

    /**
     * The download request is issued inside open before the stream is returned; a failure to build
     * parameters surfaces as an IOException rather than null.
     */
    public static InputStream openStream(Context context, String path, long offset, boolean background, Object unused)
            throws IOException {
        TunnelParams params = createParamsAt(context, path, offset, background);
        if (params == null) {
            RouterLog.error("tunnel params error");
            throw new IOException("tunnel create failed!");
        }

        TunnelFileInputStream inputStream = new TunnelFileInputStream();

        inputStream.open(params.isLocal(),
                params.getHost(),
                params.getPort(),
                params.getDeviceMac(),
                params.getToken(),
                params.getOwnerId(),
                params.getProductId(),
                params.getSecret(),
                params.getPrivateId(),
                params.getSessionId(),
                params.getOffset(),
                params.isBackground());
        return inputStream;
    }

    /**
     * 在后台线程中预先连接隧道
     */
    public static void prefetch(final Context context) {
        // Builds parameters for an empty path at offset 0 and only connects, with callbacks that
        // discard chunks and errors; when credentials are missing the thread simply ends.
        new Thread("tunnel_prepare") {
            @Override
            public void run() {
                TunnelParams params = createParamsAt(context, "", 0, false);
                if (params != null) {
                    new TunnelJNI() {

                        @Override
                        protected void onChunk(long offset, byte[] data, boolean last) {

                        }

                        @Override
                        protected void onError(int errno, String error) {

                        }
                    }.connect(params.isLocal(), params.getHost(), params.getPort(), params.getDeviceMac(),
                            params.getToken(), params.getOwnerId(), params.getProductId(), params.getSecret(),
                            params.getPrivateId());
                }
            }
        }.start();
    }

}

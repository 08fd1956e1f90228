/*
 * Holds the tunnel connection and request values; Builder fills them and the private constructor
 * copies them. The Builder setters for credential and address fields store null as an empty
 * string, while the session id, offset, background flag and file fields are kept as given. build
 * returns null instead of throwing when a required value is empty, so every caller must check the
 * result.
 */
package com.xiaomi.router.tunnel;

import android.text.TextUtils;

public class TunnelParams {
    /**
     * Follows the builder's flag; TunnelFactory sets it to the negation of the logged-in state.
     */
    private final boolean local;
    private final String host;
    private final int port;
    private final String deviceMac;
    private final String token;
    private final String ownerId;
    private final String productId;
    private final String secret;
    private final String privateId;
    /**
     * build does not check it, so it may be null.
     */
    private final String sessionId;
    private final long offset;
    private final boolean background;
    private final String fileId;
    private final String fileVersion;

    /**
     * Copies every builder field, so later builder changes do not affect this object.
     */
    private TunnelParams(TunnelParams.Builder builder) {
        local = builder.local;
        host = builder.host;
        port = builder.port;
        deviceMac = builder.deviceMac;
        token = builder.token;
        ownerId = builder.ownerId;
        productId = builder.productId;
        secret = builder.secret;
        privateId = builder.privateId;
        sessionId = builder.sessionId;
        offset = builder.offset;
        background = builder.background;
        fileId = builder.fileId;
        fileVersion = builder.fileVersion;
    }

    public boolean isLocal() {
        return local;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getToken() {
        return token;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSecret() {
        return secret;
    }

    public String getPrivateId() {
        return privateId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isBackground() {
        return background;
    }

    public static class Builder {
        boolean local;
        String host;
        int port;
        String deviceMac;
        String token;
        String ownerId;
        String productId;
        String secret;
        String privateId;
        String sessionId;
        long offset;
        boolean background;
        /**
         * "-1" stands when no file id or version is set, as on the offset-based path.
         */
        String fileId = "-1";
        String fileVersion = "-1";

        public TunnelParams.Builder setLocal(boolean local) {
            this.local = local;
            return this;
        }

        public TunnelParams.Builder setHost(String host) {
            this.host = emptyIfNull(host);
            return this;
        }

        public TunnelParams.Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public TunnelParams.Builder setDeviceMac(String deviceMac) {
            this.deviceMac = emptyIfNull(deviceMac);
            return this;
        }

        public TunnelParams.Builder setToken(String token) {
            this.token = emptyIfNull(token);
            return this;
        }

        public TunnelParams.Builder setOwnerId(String ownerId) {
            this.ownerId = emptyIfNull(ownerId);
            return this;
        }

        public TunnelParams.Builder setProductId(String productId) {
            this.productId = emptyIfNull(productId);
            return this;
        }

        public TunnelParams.Builder setSecret(String secret) {
            this.secret = emptyIfNull(secret);
            return this;
        }

        public TunnelParams.Builder setPrivateId(String privateId) {
            this.privateId = emptyIfNull(privateId);
            return this;
        }

        /**
         * Kept as given, so null stays null, unlike the fields passed through emptyIfNull.
         */
        public TunnelParams.Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public TunnelParams.Builder setOffset(long offset) {
            this.offset = offset;
            return this;
        }

        public TunnelParams.Builder setBackground(boolean background) {
            this.background = background;
            return this;
        }

        public TunnelParams.Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public TunnelParams.Builder setFileVersion(String fileVersion) {
            this.fileVersion = fileVersion;
            return this;
        }

        /**
         * Product id, secret, owner id, private id and host are required, and token and device MAC
         * are also required when local is false. Any one of them empty gives null; for example,
         * host "" with everything else set.
         */
        public TunnelParams build() {
            if (TextUtils.isEmpty(productId)
                    || TextUtils.isEmpty(secret)
                    || TextUtils.isEmpty(ownerId)
                    || TextUtils.isEmpty(privateId)
                    || (!local && TextUtils.isEmpty(token))
                    || (!local && TextUtils.isEmpty(deviceMac))
                    || TextUtils.isEmpty(host)) {
                return null;
            }

            return new TunnelParams(this);
        }

        /**
         * Maps null to "" so the getters for these fields never return null.
         */
        private String emptyIfNull(String value) {
            if (value == null) {
                return "";
            }
            return value;
        }
    }
}

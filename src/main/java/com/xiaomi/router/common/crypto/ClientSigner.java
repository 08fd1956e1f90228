package com.xiaomi.router.common.crypto;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs requests to the account and router servers: nonces and SHA-1 signatures over the method,
 * the path, the parameters sorted by name and the key.
 */
public class ClientSigner {
    private static final SecureRandom RANDOM = new SecureRandom();

    private ClientSigner() {
    }

    /**
     * Eight random bytes and the minute of the server's clock (this clock plus timeDiff
     * milliseconds), in Base64.
     */
    public static String generateNonce(long timeDiff) {
        ByteBuffer buffer = ByteBuffer.allocate(12);
        buffer.putLong(RANDOM.nextLong());
        buffer.putInt((int) ((System.currentTimeMillis() + timeDiff) / 60000L));
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    /**
     * SHA-1 in Base64 of "METHOD&path&k1=v1&k2=v2&key"; a null method or path is left out.
     */
    public static String generateSignature(String method, String path, Map<String, String> params, String key) {
        List<String> parts = new ArrayList<String>();
        if (method != null) {
            parts.add(method.toUpperCase());
        }
        if (path != null) {
            parts.add(path);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                parts.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        parts.add(key);
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String method, String path, Map<String, String> params, String key) {
        return generateSignature(method, path, params, key);
    }
}

/*
 * Builds Base64-encoded SHA1 request signatures and random tokens that carry an expiry time.
 * signRequest joins the request parts and a required token with '&', then hands the string to
 * sha1. sha1 digests the UTF-8 bytes of that string and Base64-encodes the result. generateToken
 * packs random bits with an expiry minute. The only state the methods share is the SecureRandom.
 */
package com.xiaomi.router.common.crypto;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class CloudCoder {

    /**
     * Both checked exceptions become IllegalStateException, and the 20-byte digest is returned as
     * Base64 text.
     */
    public static String sha1(String text) {
        byte[] encoded;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(text.getBytes("UTF-8"));
            encoded = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("failed to SHA1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("failed to SHA1");
        }
        return String.valueOf(Base64Coder.encode(encoded));
    }

    public static String signRequest(String method, String url, Map<String, String> params, String token) {
        if (TextUtils.isEmpty(token)) throw new InvalidParameterException("security is not nullable");
        List<String> paramList = new ArrayList<String>();
        if (method != null) paramList.add(method.toUpperCase());
        if (url != null) {
            Uri uri = Uri.parse(url);
            paramList.add(uri.getEncodedPath());
        }
        if (params != null && !params.isEmpty()) {
            // Sorting by key makes the signature independent of map order: GET, {b=2, a=1} and
            // token t give GET&/a/b&a=1&b=2&t.
            TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
            for (Map.Entry<String, String> entry : treeMap.entrySet()) {
                paramList.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
            }
        }
        paramList.add(token);
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (Iterator<String> iterator = paramList.iterator(); ; ) {
            if (!iterator.hasNext()) break;
            String s = iterator.next();
            if (!first) stringBuilder.append('&');
            stringBuilder.append(s);
            first = false;
        }
        return sha1(stringBuilder.toString());
    }

    /**
     * Shared by every generateToken call.
     */
    private static Random random = new SecureRandom();

    public static String generateToken(long timeToLiveMs) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(os);
        try {
            ds.writeLong(random.nextLong());
            // Expiry is stored in whole minutes since the epoch, so 120000 ms gives 2; with the
            // 8-byte long the token is 12 bytes.
            ds.writeInt((int) ((System.currentTimeMillis() + timeToLiveMs) / 60 / 1000));
            ds.flush();
        } catch (IOException ignored) {
        }
        return String.valueOf(Base64Coder.encode(os.toByteArray()));
    }

}

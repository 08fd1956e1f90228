/*
 * Signs requests and makes time-stamped tokens. sign builds a canonical string from the method,
 * the path, the sorted parameters and a secret, then hashes it with sha1Base64. createToken packs
 * random bits and a minute count into Base64 text.
 */
package com.xiaomi.router.crypto;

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
import java.util.Map.Entry;
import java.util.Random;
import java.util.TreeMap;

import com.xiaomi.router.common.crypto.Base64Coder;

public class CloudCoder {
    private static Random random = new SecureRandom();

    /**
     * Hashes the UTF-8 bytes with SHA-1 and returns the 20-byte digest as Base64 text. The checked
     * exceptions cannot occur on a standard Java platform, so they are rethrown unchecked.
     */
    public static String sha1Base64(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] buffer = digest.digest(string.getBytes("UTF-8"));
            return String.valueOf(Base64Coder.encode(buffer));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException("failed to SHA1");
        }
    }

    /**
     * Joins the parts with '&' in a fixed order and hashes the result. For example, method "get",
     * a URL with path /api/x, params {b=2, a=1} and secret s give "GET&/api/x&a=1&b=2&s". A null
     * method or URL is simply left out, and an empty secret throws.
     */
    public static String sign(String httpMethod, String signUrl, Map<String, String> params, String ssecurity) {
        if (TextUtils.isEmpty(ssecurity)) {
            throw new InvalidParameterException("security is not nullable");
        }
        List<String> finalString = new ArrayList<String>();

        if (httpMethod != null) {
            finalString.add(httpMethod.toUpperCase());
        }

        if (null != signUrl) {
            // Only the encoded path is signed; the scheme, host and query string of the URL are
            // not.
            finalString.add(Uri.parse(signUrl).getEncodedPath());
        }

        if (null != params && !params.isEmpty()) {
            // The TreeMap sorts keys in natural string order, so the signature does not depend on
            // the input map's order. Values are inserted as-is, without encoding.
            TreeMap<String, String> sortedPairs = new TreeMap<String, String>(params);
            Iterator<Entry<String, String>> iter = sortedPairs.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                finalString.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
            }
        }

        finalString.add(ssecurity);

        boolean first = true;
        StringBuilder hashContent = new StringBuilder();
        for (String entry : finalString) {
            if (!first) {
                hashContent.append('&');
            }
            hashContent.append(entry);
            first = false;
        }

        return sha1Base64(hashContent.toString());
    }
    
    /**
     * Writes 12 bytes and Base64-encodes them: 8 random bytes, then the minutes since the epoch
     * after adding offset milliseconds. For example, a time of 120000 ms with offset 0 gives 2.
     */
    public static String createToken(long offset) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(random.nextLong());
            dos.writeInt((int) ((System.currentTimeMillis() + offset) / (60 * 1000)));

            dos.flush();
        } catch (IOException e) {
        }
        return String.valueOf(Base64Coder.encode(bos.toByteArray()));
    }
}

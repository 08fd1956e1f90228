/*
 * Sends a statistics report for one device as an encrypted, signed form POST and returns the
 * response body as text. post builds the URL from a configurable base and the device id, then
 * buildSignedBody encrypts the data. The encryption is AES-CBC with a fresh random IV, under a key
 * that is the MD5 of the device id followed by the app key. The body also carries a nonce and a
 * timestamp, and is signed with an MD5 over those fields plus the app key. Any failure during the
 * request is printed, and the call then returns whatever response text was read so far, which may
 * be empty.
 */
package com.xiaomi.router.common.statistics;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.crypto.Base64Coder;
import com.xiaomi.router.common.log.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StatisticsApi {
    /**
     * Encoding used for the key material, the plaintext, the written request body and the response
     * reader alike.
     */
    private static String charset = "UTF-8";
    private static String appKey = "YOUR_APP_KEY";
    /**
     * Path appended to the base URL; the %s is filled with the device id.
     */
    private static String urlFormat = "/action/device/%s";

    /**
     * Each byte comes from nextInt(256), a value in 0..255 cast to a signed byte; callers use 16
     * bytes for the IV and 20 for the nonce.
     */
    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < count; ++i) {
            bytes[i] = (byte) random.nextInt(256);
        }
        return bytes;
    }

    /**
     * Yields the 16-byte digest, which buildSignedBody uses both as the AES-128 key and as the
     * signature; if the platform lacks MD5 the stack trace is printed and null is returned.
     */
    private static byte[] md5(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return md5.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key length picks the AES variant and iv must be 16 bytes; PKCS5 padding rounds the
     * output up to a multiple of 16, e.g. 20 plaintext bytes give 32. Every checked crypto
     * exception is rethrown as an unchecked SecurityException.
     */
    public static byte[] aesEncrypt(byte[] plainBytes, byte[] key, byte[] iv) {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            // A null plaintext is routed into the same exception path, so it also surfaces as a
            // SecurityException.
            if (plainBytes == null) {
                throw new IllegalBlockSizeException("no block data");
            }
            return cipher.doFinal(plainBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(e);
        } catch (NoSuchPaddingException e) {
            throw new SecurityException(e);
        } catch (InvalidKeyException e) {
            throw new SecurityException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new SecurityException(e);
        } catch (IllegalBlockSizeException e) {
            throw new SecurityException(e);
        } catch (BadPaddingException e) {
            throw new SecurityException(e);
        }
    }

    /**
     * Field order matters: the signature is the MD5 of the exact string before "&signature=" with
     * the app key appended, so any change to the field names, order or encoding changes the
     * signature.
     */
    private static String buildSignedBody(String data, String deviceId, String appKey) throws UnsupportedEncodingException {
        byte[] iv = StatisticsApi.randomBytes(16);
        byte[] postKey = StatisticsApi.md5((deviceId + appKey).getBytes(charset));
        byte[] payload = StatisticsApi.aesEncrypt(data.getBytes(charset), postKey, iv);

        byte[] nonce = StatisticsApi.randomBytes(20);
        // Whole seconds since the epoch, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;

        String result = "iv=" + Base64Coder.encode(iv, 16) +
                "&nonce=" + Base64Coder.encode(nonce, 16) +
                "&timestamp=" + String.valueOf(timestamp) +
                "&payload=" + Base64Coder.encode(payload, 16);

        String signature = Base64Coder.encode(md5((result + appKey).getBytes("UTF-8")), 16);
        return result + "&signature=" + signature;
    }

    public static String post(String deviceId, String data) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The base comes from the system property named by PROP_API_BASE_URL, or a built-in
            // default; the device id then fills urlFormat, e.g. "abc" gives base +
            // "/action/device/abc".
            URL url = new URL(String.format(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://api.statistics.example") + urlFormat, deviceId));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            out = connection.getOutputStream();

            String postData = buildSignedBody(data, deviceId, appKey);

            OutputStreamWriter writer = new OutputStreamWriter(out, charset);
            writer.write(postData);
            writer.flush();
            // Closing the writer also closes the request stream, which ends the body before the
            // response is requested.
            writer.close();


            in = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in, charset));
            String line;
            // Lines are rejoined with "\n", so a non-empty result always ends with a newline even
            // if the body did not.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failure while closing the streams is only logged, and disconnect still runs
            // afterwards.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                MyLog.logException(e);
            }
            if (connection != null)
                connection.disconnect();
        }
        return sb.toString();
    }
}

/*
 * Sends a statistics JSON string to the server as an encrypted, signed form body. post builds the
 * URL from a base-URL system property plus "/action/device/<deviceId>", writes the body from
 * buildSignedPayload and returns the response text. buildSignedPayload encrypts the content with
 * AES-CBC under MD5(deviceId + appKey) and a random 16-byte IV. It then adds a random nonce and a
 * timestamp in seconds, and appends an MD5 signature over those fields plus appKey. The static
 * fields hold only constants, so calls share no changing state.
 */
package com.xiaomi.router.statistics;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.crypto.Base64Coder;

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
     * Used for the key bytes, the content, the request writer and the response reader.
     */
    private static String charset = "UTF-8";
    private static String appKey = "YOUR_APP_KEY";
    /**
     * The %s is filled with the deviceId passed to post.
     */
    private static String urlFormat = "/action/device/%s";


    /**
     * Creates a new SecureRandom on each call; nextInt(256) cast to byte covers all 256 byte
     * values.
     */
    private static byte[] randomBytes(int bytesLen) {
        byte[] result = new byte[bytesLen];
        SecureRandom rd = new SecureRandom();
        for (int i = 0; i < bytesLen; i++) {
            result[i] = (byte) rd.nextInt(256);
        }
        return result;
    }

    /**
     * Returns the 16-byte digest, or null when the platform has no MD5.
     */
    private static byte[] md5(byte[] src) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] output = digest.digest(src);
            return output;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The MD5 output gives a 16-byte AES-128 key, and the IV must be 16 bytes. PKCS5 padding
     * rounds the output up to the next multiple of 16: 20 input bytes give 32, and 32 give 48.
     * Null input and every checked crypto exception surface as an unchecked SecurityException.
     */
    public static byte[] aesEncrypt(byte[] input, byte[] key,byte[] iv) {
        SecretKeySpec skey = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skey,new IvParameterSpec(iv));
            byte[] encrypted_data = input;
            if(encrypted_data==null){
                throw new IllegalBlockSizeException("no block data");
            }
            return cipher.doFinal(encrypted_data);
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

    // Encrypts the content with an MD5(deviceId + appKey) key and signs the resulting form fields.
    private static String buildSignedPayload(String content, String deviceId, String appKey) throws UnsupportedEncodingException {
        final int IV_LENGTH = 16;
        final int NONCE_LENGTH = 20;
        byte[] iv = randomBytes(IV_LENGTH);
        // The key depends on deviceId, so each device id in the URL path gets its own key.
        byte[] key = (deviceId + appKey).getBytes(charset);
        key = md5(key);
        byte[] rawContent = content.getBytes(charset);
        byte[] cipher = aesEncrypt(rawContent, key,iv);

        byte[] nonce = randomBytes(NONCE_LENGTH);
        // The timestamp is in whole seconds, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;
        String ivStr = Base64Coder.encode(iv, 16);
        String nonceStr = Base64Coder.encode(nonce, 16);
        String payloadStr = Base64Coder.encode(cipher, 16);
        StringBuilder stringBuilder = new StringBuilder();
        // The signature covers exactly this string, so any change in field order or formatting
        // changes the signature.
        stringBuilder.append("iv=").append(ivStr).append("&");
        stringBuilder.append("nonce=").append(nonceStr).append("&");
        stringBuilder.append("timestamp=").append(String.valueOf(timestamp)).append("&");
        stringBuilder.append("payload=").append(payloadStr);

        String readyToSignedPayload = stringBuilder.toString();
        // The signature is Base64 of MD5(fields + appKey); it is appended after signing and is not
        // part of its own input.
        stringBuilder.append("&signature=").append(Base64Coder.encode(md5((readyToSignedPayload + appKey).getBytes("UTF-8")), 16));
        return stringBuilder.toString();
    }


    /**
     * deviceId fills both the URL path and the key. Any exception is printed, and post returns the
     * text read so far, which is empty when the failure comes before the response is read.
     */
    public static String post(String deviceId, String params) {

        OutputStream os = null;
        InputStream is = null;
        StringBuffer responseContent = new StringBuffer();
        HttpURLConnection httpUrlConnection = null;

        try {
            // Falls back to the built-in base URL when the system property is unset.
            URL url = new URL(String.format(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://api.router.example") + urlFormat, deviceId));
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection
                    .setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
            os = httpUrlConnection.getOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(os, charset);
            outputStreamWriter.write(buildSignedPayload(params, deviceId, appKey));
            outputStreamWriter.flush();
            // Closing the writer flushes and closes os as well, which ends the request body before
            // the response is requested; an HTTP error status then makes getInputStream throw,
            // giving an empty result.
            outputStreamWriter.close();
            is = httpUrlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, charset));
            String inputStrLine = null;
            // readLine drops line terminators and each line gets "\n", so a body without a
            // trailing newline gains one.
            while ((inputStrLine = streamReader.readLine()) != null) {
                responseContent.append(inputStrLine).append("\n");
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Runs on every path, so the streams are closed and the connection released even after
            // a failure.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                MyLog.error(e);
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }

        return responseContent.toString();
    }
}

/*
 * Sends a statistics string in a POST to the API's device action path for a given key, as an
 * encrypted and signed form body. buildPayload derives an AES key from the MD5 of the key plus the
 * salt and encrypts with a fresh random IV. It then adds a random nonce and a timestamp in
 * seconds, and signs the assembled fields with MD5 over the body plus the salt. postStatistics
 * catches its exceptions and returns whatever response text it managed to read.
 */
package com.xiaomi.router.common.statistics;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.crypto.CryptoUtil;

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

public class StatUploader {
    /**
     * Appended to the key before it is hashed into the AES key, and to the form body before it is
     * signed.
     */
    private static String SIGNATURE_SALT = "YOUR_SIGNATURE_SALT";

    private static String CHARSET = "UTF-8";

    private static String buildPayload(String plain,
                                       String key,
                                       String salt) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] iv = randomBytes(16);
        // MD5 yields 16 bytes, so the cipher runs as AES-128; the IV is also 16 bytes, matching
        // the AES block size.
        byte[] hash = md5Digest((key + salt).getBytes(CHARSET));
        byte[] encrypted = aesEncrypt(plain.getBytes(CHARSET), hash, iv);
        byte[] nonce = randomBytes(20);
        // Seconds since the epoch, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        String payload = "iv=" + CryptoUtil.toRadixString(iv, 16)
                + "&nonce=" + CryptoUtil.toRadixString(nonce, 16)
                + "&timestamp=" + String.valueOf(now)
                + "&payload=" + CryptoUtil.toRadixString(encrypted, 16);
        // The signature covers iv, nonce, timestamp and payload in exactly this order, so
        // reordering the fields changes it.
        byte[] signature = md5Digest((payload + salt).getBytes("UTF-8"));
        String signature16 = CryptoUtil.toRadixString(signature, 16);
        payload = payload + "&signature=" + signature16;
        return payload;
    }

    private static byte[] md5Digest(byte[] plain) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return md5.digest(plain);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A null result here would make SecretKeySpec reject the key in aesEncrypt.
        return null;
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < count; i++) {
            // nextInt(256) gives 0 to 255, and the byte cast maps 128 to 255 onto -128 to -1, so
            // every byte value can occur.
            bytes[i] = (byte) random.nextInt(256);
        }
        return bytes;
    }

    /**
     * Wraps every checked crypto failure, including a null input, in the unchecked
     * SecurityException. PKCS5 padding always adds at least one byte and rounds up to a multiple
     * of 16, so 20 bytes encrypt to 32 and 32 bytes to 48.
     */
    public static byte[] aesEncrypt(byte[] plain, byte[] key, byte[] iv) throws SecurityException {
        SecretKeySpec encryptionKey = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
            if (null == plain) {
                throw new IllegalBlockSizeException("no block data");
            } else {
                byte[] encryptedBytes = cipher.doFinal(plain);
                return encryptedBytes;
            }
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

    public static String postStatistics(String key, String plain) {
        StringBuffer sb = new StringBuffer();

        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection con = null;

        try {
            // The same key picks the URL path here and, through buildPayload, the AES key.
            URL url = new URL(String.format(RouterConstants.getApiBaseUrl() + "/action/device/%s", key));
            con = (HttpURLConnection) url.openConnection();
            String method = "POST";
            con.setRequestMethod(method);
            con.setDoOutput(true); //Post的关键
            con.setDoInput(true);
            con.setUseCaches(false);

            String type = "application/x-www-form-urlencoded";
            con.setRequestProperty("Content-Type", type);

            out = con.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(out, CHARSET);
            osw.write(buildPayload(plain, key, SIGNATURE_SALT));
            osw.flush();
            // Closing the writer also closes out, and the finally block closes it again.
            osw.close();

            in = con.getInputStream();
            // getInputStream above sends the request and throws an IOException on an error status,
            // which skips reading and leaves sb empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
            String line = null;
            // Each line gets a trailing newline, so a one-line response comes back as that line
            // plus "\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                MyLog.logException(e);
            }

            // Runs after success or failure, releasing the connection either way.
            if (con != null) {
                con.disconnect();
            }
        }
        return sb.toString();
    }
}

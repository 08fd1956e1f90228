/*
 * Static helpers over the standard Java crypto API: PBKDF2 key derivation, HMAC-MD5 and HMAC-SHA1
 * tags, MD5, SHA-1 and SHA-256 digests, and string/byte conversion through CryptoUtil. Each method
 * gets a fresh MessageDigest, Mac or key factory per call, so the class keeps no state between
 * calls.
 */
package com.xiaomi.router.common.crypto.rc4coder;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.xiaomi.router.common.crypto.CryptoUtil;

public abstract class HashCrypto {

    public static final String SHA_ALGORITHM = "SHA";
    public static final String MD5_ALGORITHM = "MD5";
    public static final String HMAC_MD5_ALGORITHM = "HmacMD5";
    public static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    private static final String SHA_256_ALGORITHM = "SHA-256";

    /**
     * keyLength is in bits, as PBEKeySpec expects, so 256 yields a 32-byte array; the salt and
     * iteration count must match on every call for the same password to give the same bytes.
     */
    public static byte[] pbkdf2(char[] password, byte[] salt, int iterationCount, int keyLength) throws InvalidKeySpecException, NoSuchAlgorithmException {
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterationCount, keyLength);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
        return keyFactory.generateSecret(keySpec).getEncoded();
    }

    public static byte[] toBytes(String str) {
        return CryptoUtil.decode(str);
    }

    public static String encodeToString(byte[] source) {
        return String.valueOf(CryptoUtil.encode(source));
    }

    /**
     * The string key is turned into bytes by toBytes (CryptoUtil.decode), then handled exactly as
     * in the byte[] overload below; a string made by generateHmacMd5Key comes from
     * CryptoUtil.encode.
     */
    public static byte[] hmacMd5(byte[] plain, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Key sk = new SecretKeySpec(toBytes(key), HMAC_MD5_ALGORITHM);
        Mac mac = Mac.getInstance(sk.getAlgorithm());
        mac.init(sk);
        return mac.doFinal(plain);
    }

    public static byte[] hmacMd5(byte[] plain, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        Key sk = new SecretKeySpec(key, HMAC_MD5_ALGORITHM);
        Mac mac = Mac.getInstance(sk.getAlgorithm());
        mac.init(sk);
        return mac.doFinal(plain);
    }

    /**
     * Returns the raw 20-byte HMAC-SHA1 tag; the caller encodes it if text is needed.
     */
    public static byte[] hmacSha1(byte[] plain, byte[] secret) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(secret, HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(plain);

        return rawHmac;
    }

    public static byte[] md5(byte[] plain) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance(MD5_ALGORITHM);
        md5.update(plain);
        return md5.digest();
    }

    /**
     * Hashes the arguments as one stream in argument order, skipping null or empty arrays:
     * md5Concat(a, null, b) equals md5 of a followed by b, and a call with no arguments gives the
     * MD5 of empty input.
     */
    public static byte[] md5Concat(byte[]... input) throws NoSuchAlgorithmException {
        MessageDigest secondMD5 = MessageDigest.getInstance(MD5_ALGORITHM);
        for (byte[] array : input) {
            if (isEmpty(array))
                continue;
            secondMD5.update(array);
        }
        return secondMD5.digest();
    }

    /**
     * "SHA" names SHA-1 in the standard providers, so the result is 20 bytes.
     */
    public static byte[] sha1(byte[] plain) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance(SHA_ALGORITHM);
        sha1.update(plain);
        return sha1.digest();
    }

    /**
     * Draws a fresh random HmacMD5 key and returns it through encodeToString, so it can be passed
     * back to hmacMd5(byte[], String).
     */
    public static String generateHmacMd5Key() throws Exception {
        KeyGenerator hmacMd5KeyGenerator = KeyGenerator.getInstance("HmacMD5");
        return encodeToString(hmacMd5KeyGenerator.generateKey().getEncoded());
    }

    private static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Returns the 32-byte SHA-256 digest of the whole input.
     */
    public static byte[] sha256(byte[] plain) throws NoSuchAlgorithmException, InvalidKeyException {
        MessageDigest sha256 = MessageDigest.getInstance(SHA_256_ALGORITHM);
        sha256.update(plain);
        return sha256.digest();
    }
}

/*
 * Static wrappers around the Java crypto providers: message digests, HMAC-MD5 and HMAC-SHA1, key
 * generation, password-based key derivation, and text encodings handed to ByteCodec. Each call
 * gets its own fresh MessageDigest, Mac or factory, so calls share no state and can be made in any
 * order. Algorithm names come from the constants or from literals in the methods.
 */
package com.xiaomi.router.common.crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.xiaomi.router.common.codec.ByteCodec;

/**
 * Simple wrapper of crypto utilities.
 */
public abstract class CryptoUtil {
    public final static String SHA_ALGORITHM = "SHA";
    public final static String DIGEST_ALGORITHM = "";
    public final static String HMAC_MD5_ALGORITHM = "HmacMD5";
    public final static String KEY_FACTORY_ALGORITHM = "";
    private final static String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static final String SHA256_ALGORITHM = "SHA-256";

    /**
     * Null and zero-length arrays count the same.
     */
    private static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * hmacMd5(byte[], String) uses this to turn its secret text into key bytes.
     */
    public static byte[] toBytes(String content) {
        return ByteCodec.decodeHex(content);
    }

    public static String toHexString(byte[] bytes) {
        return String.valueOf(ByteCodec.encodeHex(bytes));
    }

    /**
     * Unlike digestAll, this does not skip a null input; passing null to update makes it throw.
     */
    public static byte[] digest(byte[] input) throws NoSuchAlgorithmException, InvalidKeyException {
        MessageDigest messageDigest = MessageDigest.getInstance("");
        messageDigest.update(input);
        return messageDigest.digest();
    }

    /**
     * Hashes the concatenation of the inputs and skips null or empty ones, so digestAll(a, null,
     * b) equals digestAll(a, b). With no inputs at all, it returns the digest of empty data.
     */
    public static byte[] digestAll(byte[]... inputs) throws NoSuchAlgorithmException {
        final MessageDigest messageDigest = MessageDigest.getInstance("");

        for (byte[] input : inputs) {
            if (!isEmpty(input)) {
                messageDigest.update(input);
            }
        }

        return messageDigest.digest();
    }

    public static byte[] sha1Digest(byte[] array) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(SHA_ALGORITHM);
        messageDigest.update(array);
        return messageDigest.digest();
    }

    /**
     * The key length is whatever the provider's HMAC-MD5 generator defaults to; the raw key bytes
     * are returned as text through toHexString.
     */
    public static String generateHmacKeyHex() throws Exception {
        final KeyGenerator keyGen = KeyGenerator.getInstance(HMAC_MD5_ALGORITHM);
        final SecretKey secretKey = keyGen.generateKey();
        final byte[] rawkey = secretKey.getEncoded();
        return toHexString(rawkey);
    }

    public static byte[] hmacMd5(byte[] encoded, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // The key bytes are used as given; SecretKeySpec throws IllegalArgumentException for a
        // null or empty key.
        final SecretKey secretKey = new SecretKeySpec(key, HMAC_MD5_ALGORITHM);
        final Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(encoded);
    }

    public static byte[] hmacMd5(byte[] encoded, String secret)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Same as the byte[] overload once the secret text is decoded by toBytes.
        final SecretKey secretKey = new SecretKeySpec(CryptoUtil.toBytes(secret), HMAC_MD5_ALGORITHM);
        final Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(encoded);
    }

    public static byte[] hmacSha1(byte[] encoded, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec secret = new SecretKeySpec(key, HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(secret);
        // Calling update and then doFinal gives the same result as doFinal(encoded).
        mac.update(encoded);
        return mac.doFinal();
    }

    public static byte[] sha256(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeyException {
        MessageDigest messageDigest = MessageDigest.getInstance(SHA256_ALGORITHM);
        messageDigest.update(encoded);
        return messageDigest.digest();
    }

    public static byte[] pbkdf2(char[] password, byte[] salt, int iterCount, int keyLen)
            throws InvalidKeySpecException, NoSuchAlgorithmException {
        // keyLen is counted in bits, so 256 gives a 32-byte key; PBEKeySpec rejects a null or
        // empty salt and a non-positive iteration count or key length.
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterCount, keyLen);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_FACTORY_ALGORITHM);

        SecretKey secretKey = factory.generateSecret(spec);
        return secretKey.getEncoded();
    }

    /** The bytes in Base64; flags as android.util.Base64 takes them. */
    public static String toRadixString(byte[] bytes, int flags) {
        return ByteCodec.encode(bytes, flags);
    }

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps line breaks out of the output.
        return ByteCodec.encode(bytes, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) {
        return ByteCodec.decode(base64);
    }

    /**
     * Decodes only input[offset] through input[offset + length - 1].
     */
    public static byte[] decode(byte[] input, int offset, int length, int flags) {
        return ByteCodec.decode(input, offset, length, flags);
    }

    public static String encodeFile(String path, int flags) {
        return ByteCodec.encodeFile(path, flags);
    }
}

package com.xiaomi.router.common.crypto.rc4coder;

import com.xiaomi.router.common.crypto.Base64Coder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 主要的加密解密流程<br/>
 * BASE64 基于64个可打印字符来表示二进制数据的方法<br/>
 * </p>
 *
 */
public abstract class Coder {

    /**
     * <p>
     * BASE64 解密
     * </p>
     */
    public static byte[] decodeBase64(String key) {
        // Thin wrapper over Base64Coder.decode.
        return Base64Coder.decode(key);
    }

    /**
     * <p>
     * BASE64 加密
     * </p>
     */
    public static String encodeBase64(byte[] key) {
        return String.valueOf(Base64Coder.encode(key));
    }

    /**
     * <p>
     * SHA-256 消息摘要
     * </p>
     */
    public static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
        // Always yields 32 bytes. Throws if the platform lacks SHA-256.
        MessageDigest sha = MessageDigest.getInstance("SHA-256");

        sha.update(data);

        return sha.digest();
    }

}

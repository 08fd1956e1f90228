/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding under a fixed IV and returns the
 * ciphertext as Base64 text. The key is the password's bytes, cut or zero-padded to 16; a null
 * password uses defaultKey instead. Because the IV never changes, the same value and password
 * always give the same output.
 */
package com.xiaomi.router.common;

import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.crypto.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class XMEncryptUtils {

    // placeholder, set the real 16-byte key here
    private static final byte[] defaultKey = new byte[16];
    private static final byte[] defaultIv = new byte[]{100, 23, 84, 114, 72, 0, 4, 97, 73, 97, 2, 52, 84, 102, 18, 32};

    public static String encryptAes(String value, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = null;
        if (password != null) {
            // Example: a 5-byte password fills key[0] to key[4] and leaves the other 11 bytes
            // zero, while a 20-byte one keeps only its first 16. The key is therefore always 16
            // bytes, which is AES-128.
            byte[] key = new byte[16];
            byte[] passwordByteArray = StringUtils.toBytes(password);
            System.arraycopy(passwordByteArray, 0, key, 0, Math.min(passwordByteArray.length, 16));
            secretKeySpec = new SecretKeySpec(key, "AES");
        } else {
            secretKeySpec = new SecretKeySpec(defaultKey, "AES");
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, secretKeySpec, new IvParameterSpec(defaultIv));
        // value is encoded as UTF-8 before encryption, and a null value throws
        // NullPointerException.
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
        return String.valueOf(Base64Coder.encode(encrypted));
    }

}

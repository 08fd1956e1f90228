package com.xiaomi.router.common.crypto.rc4coder;

import java.nio.charset.StandardCharsets;

/**
 * RC4 with the first 1024 bytes of the key stream dropped. The key is given in Base64. Every call
 * starts a fresh key stream, so each value is coded on its own.
 */
public class RC4DropCoder {
    private static final int DROP_BYTES = 1024;

    private final byte[] key;

    public RC4DropCoder(String base64Key) {
        this(Coder.decodeBase64(base64Key));
    }

    public RC4DropCoder(byte[] key) {
        this.key = key;
    }

    private Rc4Cipher newCipher() {
        Rc4Cipher cipher = new Rc4Cipher(key);
        cipher.crypt(new byte[DROP_BYTES]);
        return cipher;
    }

    /** The text's UTF-8 bytes coded, in Base64. */
    public String encrypt(String plain) {
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        newCipher().crypt(data);
        return Coder.encodeBase64(data);
    }

    /** The coded bytes turned back; the input is left as it was. */
    public byte[] decrypt(byte[] encrypted) {
        byte[] data = encrypted.clone();
        newCipher().crypt(data);
        return data;
    }
}

/*
 * RC4 keystream generator: the constructor scrambles a 256-byte permutation from the key, and each
 * nextKeyByte call advances two indexes and swaps one pair in it. Because this state persists,
 * successive crypt calls continue a single stream, and decrypting needs a new instance with the
 * same key fed the same byte counts.
 */
package com.xiaomi.router.common.crypto.rc4coder;

/**
 * RC4 stream cipher.
 */
final class Rc4Cipher {

    private final byte[] sBox = new byte[256];

    private int iIndex;
    private int jIndex;

    /**
     * @param key
     *            Encryption key.
     */
    public Rc4Cipher(byte[] key) {

        final int keyLength = key.length;

        for (int i = 0; i < 256; i++) {
            sBox[i] = (byte) i;
        }

        int j = 0;

        for (int i = 0; i < 256; i++) {
            // The + runs before & 0xff, so the whole sum wraps to 0..255 and negative signed key
            // bytes still index correctly; an empty key makes i % keyLength throw
            // ArithmeticException.
            j = j + key[i % keyLength] + sBox[i] & 0xff;
            byte temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;
        }

        iIndex = 0;
        jIndex = 0;
    }

    /**
     * RC4 encrypt or decrypt bytes
     * @param dataBytes Data need to be crypted in-place
     */
    public void crypt(byte[] dataBytes) {
        for (int k = 0; k < dataBytes.length; k++) {
            dataBytes[k] = (byte) (dataBytes[k] ^ nextKeyByte());
        }
    }

    /**
     * Transforms only dataBytes[offset, offset + length), advancing the stream by length bytes.
     */
    public void crypt(byte[] dataBytes, int offset, int length) {
        for (int k = offset; k < offset + length; k++) {
            dataBytes[k] = (byte) (dataBytes[k] ^ nextKeyByte());
        }
    }

    public byte nextKeyByte() {
        iIndex= iIndex + 1 & 0xff;
        jIndex = jIndex + sBox[iIndex] & 0xff;

        byte temp = sBox[iIndex];
        sBox[iIndex] = sBox[jIndex];
        sBox[jIndex] = temp;

        // Output index is (S[i] + S[j]) mod 256, since temp holds the value now at S[j].
        return sBox[(sBox[iIndex] + temp & 0xff)];
    }
}

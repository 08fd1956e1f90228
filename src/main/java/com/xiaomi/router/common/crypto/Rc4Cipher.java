/*
 * Generates a keystream from a key by shuffling a 256-entry permutation, then XORs that stream
 * into data. The fields i, j and sBox move forward with every byte produced, so one instance is a
 * single continuous stream. Decrypting needs a new instance with the same key, fed the bytes in
 * the same order.
 */
package com.xiaomi.router.common.crypto;

final class Rc4Cipher {
    private final byte[] sBox = new byte[256];

    private int i;
    private int j;

    public Rc4Cipher(byte[] key) {
        // An empty key makes i % keyLen divide by zero and throw ArithmeticException.
        int keyLen = key.length;

        for (int i = 0; i < 256; i++)
            sBox[i] = (byte) i;

        for (int i = 0, j = 0; i < 256; i++) {
            // Addition binds before &, so the whole sum is masked; signed bytes can make it
            // negative: j=250, key -1, sBox 10 gives 259 & 0xFF = 3.
            j = j + key[i % keyLen] + sBox[i] & 0xFF;
            byte temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;
        }

        // These are the fields; the loops above used their own locals.
        i = 0;
        j = 0;
    }

    /**
     * Get next byte of keystream.
     */
    public byte nextByte() {
        i = i + 1 & 0xFF;

        j = j + sBox[i] & 0xFF;

        byte temp = sBox[i];
        sBox[i] = sBox[j];
        sBox[j] = temp;

        // The sum of two signed bytes can be negative; masking maps it into range: -128 + -1 =
        // -129, and -129 & 0xFF = 127.
        return sBox[sBox[i] + sBox[j] & 0xFF];
    }

    /**
     * Only supports byte-level xor.
     */
    public void xorInPlace(byte[] data) {
        for (int i = 0; i < data.length; i++)
            data[i] ^= nextByte();
    }

    /**
     * Only supports byte-level xor.
     */
    public void xorRange(byte[] dst, int offset, int length) {
        // Covers dst[offset] to dst[offset + length - 1]; if that runs past the end, the bytes
        // before the bad index are already XORed and their keystream spent before the exception.
        offset += length;

        for (int i = offset - length; i < offset; i++)
            dst[i] ^= nextByte();
    }
}

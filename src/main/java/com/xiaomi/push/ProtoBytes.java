/*
 * Wraps an array that no caller can reach: every factory copies its input and toByteArray hands
 * out a copy, so values can be shared freely and compared by content.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable run of bytes, the value of a bytes field.
 */
public final class ProtoBytes {
  public static final ProtoBytes EMPTY = new ProtoBytes(new byte[0]);

  private final byte[] bytes;

  private ProtoBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  public static ProtoBytes copyFrom(byte[] bytes) {
    return copyFrom(bytes, 0, bytes.length);
  }

  public static ProtoBytes copyFrom(byte[] bytes, int offset, int size) {
    // Copies the bytes from offset up to offset + size; e.g. offset 2 and size 3 take indexes 2, 3
    // and 4.
    return new ProtoBytes(Arrays.copyOfRange(bytes, offset, offset + size));
  }

  public static ProtoBytes copyFromUtf8(String text) {
    return new ProtoBytes(text.getBytes(StandardCharsets.UTF_8));
  }

  public int size() {
    return bytes.length;
  }

  public boolean isEmpty() {
    return bytes.length == 0;
  }

  public byte[] toByteArray() {
    // Returns a clone, so changing it leaves this value untouched.
    return bytes.clone();
  }

  public String toStringUtf8() {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hashCode follow the byte contents, not identity.
    return o instanceof ProtoBytes && Arrays.equals(bytes, ((ProtoBytes) o).bytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(bytes);
  }
}

/*
 * Each write method emits a tag and then its payload, and each compute size method returns the
 * bytes the matching write takes, so a caller can size a buffer first and then fill it. Writes
 * advance position toward a fixed limit and throw IOException when a byte does not fit;
 * checkNoSpaceLeft confirms the sizing matched. A negative int32 takes ten bytes on both paths.
 */
package com.xiaomi.push;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes protobuf fields into a byte array: each field is its tag ((number << 3) | wire type)
 * followed by a varint, or by a length and that many bytes.
 */
public final class CodedOutput {
  static final int WIRETYPE_VARINT = 0;
  static final int WIRETYPE_LENGTH_DELIMITED = 2;

  private final byte[] buffer;
  private final int limit;
  /**
   * Next index to write; it moves from offset up to limit.
   */
  private int position;

  private CodedOutput(byte[] buffer, int offset, int length) {
    this.buffer = buffer;
    this.position = offset;
    this.limit = offset + length;
  }

  public static CodedOutput newInstance(byte[] buffer) {
    return new CodedOutput(buffer, 0, buffer.length);
  }

  public static CodedOutput newInstance(byte[] buffer, int offset, int length) {
    return new CodedOutput(buffer, offset, length);
  }

  public int spaceLeft() {
    return limit - position;
  }

  public void checkNoSpaceLeft() {
    if (spaceLeft() != 0) {
      // After a full write this catches a size computation that overestimated; an underestimate
      // has already thrown IOException during the writes.
      throw new IllegalStateException("did not write as much data as expected");
    }
  }

  // writing

  public void writeInt32(int field, int value) throws IOException {
    writeTag(field, WIRETYPE_VARINT);
    writeInt32NoTag(value);
  }

  public void writeInt64(int field, long value) throws IOException {
    writeTag(field, WIRETYPE_VARINT);
    writeRawVarint64(value);
  }

  public void writeUInt32(int field, int value) throws IOException {
    writeTag(field, WIRETYPE_VARINT);
    writeRawVarint32(value);
  }

  public void writeUInt64(int field, long value) throws IOException {
    writeTag(field, WIRETYPE_VARINT);
    writeRawVarint64(value);
  }

  public void writeBool(int field, boolean value) throws IOException {
    writeTag(field, WIRETYPE_VARINT);
    // One payload byte, 0 or 1, as computeBoolSize counts.
    writeRawByte(value ? 1 : 0);
  }

  public void writeString(int field, String value) throws IOException {
    writeTag(field, WIRETYPE_LENGTH_DELIMITED);
    // The length prefix counts UTF-8 bytes, not chars, just as computeStringSize does.
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    writeRawVarint32(bytes.length);
    writeRawBytes(bytes);
  }

  public void writeBytes(int field, ProtoBytes value) throws IOException {
    writeTag(field, WIRETYPE_LENGTH_DELIMITED);
    byte[] bytes = value.toByteArray();
    writeRawVarint32(bytes.length);
    writeRawBytes(bytes);
  }

  public void writeMessage(int field, ProtoMessage value) throws IOException {
    writeTag(field, WIRETYPE_LENGTH_DELIMITED);
    // The length prefix comes from getCachedSize and must equal what writeTo then writes, or
    // CodedInput.readMessage rejects the sub-message.
    writeRawVarint32(value.getCachedSize());
    value.writeTo(this);
  }

  void writeTag(int field, int wireType) throws IOException {
    // Example: field 1 with wire type 2 gives (1 << 3) | 2 = 10, the single byte 0x0A.
    writeRawVarint32((field << 3) | wireType);
  }

  private void writeInt32NoTag(int value) throws IOException {
    // A negative value is widened to long, so it encodes as the ten-byte sign-extended varint that
    // the reader truncates back to int.
    if (value >= 0) {
      writeRawVarint32(value);
    } else {
      // negative values are sign-extended to ten bytes
      writeRawVarint64(value);
    }
  }

  void writeRawByte(int value) throws IOException {
    if (position == limit) {
      throw new IOException("out of space: position " + position + ", limit " + limit);
    }
    buffer[position++] = (byte) value;
  }

  void writeRawBytes(byte[] value) throws IOException {
    if (limit - position < value.length) {
      throw new IOException("out of space: position " + position + ", limit " + limit);
    }
    System.arraycopy(value, 0, buffer, position, value.length);
    position += value.length;
  }

  void writeRawVarint32(int value) throws IOException {
    // Emits 7 bits per byte, lowest group first, with the high bit set on all but the last byte;
    // the unsigned shift ends the loop for negatives after five bytes. Example: 300 writes 0xAC
    // and then 0x02.
    while ((value & ~0x7F) != 0) {
      writeRawByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    writeRawByte(value);
  }

  void writeRawVarint64(long value) throws IOException {
    while ((value & ~0x7FL) != 0) {
      writeRawByte(((int) value & 0x7F) | 0x80);
      value >>>= 7;
    }
    writeRawByte((int) value);
  }

  // sizes

  public static int computeInt32Size(int field, int value) {
    // 10 matches writeInt32NoTag's sign extension for negatives.
    return computeTagSize(field) + (value >= 0 ? computeRawVarint32Size(value) : 10);
  }

  public static int computeInt64Size(int field, long value) {
    return computeTagSize(field) + computeRawVarint64Size(value);
  }

  public static int computeUInt32Size(int field, int value) {
    return computeTagSize(field) + computeRawVarint32Size(value);
  }

  public static int computeUInt64Size(int field, long value) {
    return computeTagSize(field) + computeRawVarint64Size(value);
  }

  public static int computeBoolSize(int field, boolean value) {
    return computeTagSize(field) + 1;
  }

  public static int computeStringSize(int field, String value) {
    int length = value.getBytes(StandardCharsets.UTF_8).length;
    return computeTagSize(field) + computeRawVarint32Size(length) + length;
  }

  public static int computeBytesSize(int field, ProtoBytes value) {
    return computeTagSize(field) + computeRawVarint32Size(value.size()) + value.size();
  }

  public static int computeMessageSize(int field, ProtoMessage value) {
    int size = value.getSerializedSize();
    return computeTagSize(field) + computeRawVarint32Size(size) + size;
  }

  public static int computeTagSize(int field) {
    // The wire type fills only the low three bits, so leaving it out of the shift does not change
    // the varint length.
    return computeRawVarint32Size(field << 3);
  }

  public static int computeRawVarint32Size(int value) {
    // Each step tests for any bit above the next 7-bit group; a negative value keeps its top bit
    // set and so takes five bytes, matching writeRawVarint32.
    if ((value & (0xffffffff << 7)) == 0) return 1;
    if ((value & (0xffffffff << 14)) == 0) return 2;
    if ((value & (0xffffffff << 21)) == 0) return 3;
    if ((value & (0xffffffff << 28)) == 0) return 4;
    return 5;
  }

  public static int computeRawVarint64Size(long value) {
    // Counts 7-bit groups; any negative long takes ten.
    int size = 1;
    while ((value & ~0x7FL) != 0) {
      size++;
      value >>>= 7;
    }
    return size;
  }
}

/*
 * Walks a byte window with a moving position, decoding each field as a varint tag followed by a
 * payload chosen by the tag's low three bits. readMessage narrows the limit to a sub-message's
 * length so that message's own mergeFromInput loop meets the end of input in the right place, then
 * restores the outer limit. Each raw read checks the bytes left against the limit before touching
 * the buffer.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

/**
 * Reads protobuf fields from a byte array. The end of the input reads as tag 0. Broken input
 * (a cut-off field, a bad varint, a wrong wire type) throws IllegalArgumentException.
 */
public final class CodedInput {
  private static final int WIRETYPE_VARINT = 0;
  private static final int WIRETYPE_FIXED64 = 1;
  private static final int WIRETYPE_LENGTH_DELIMITED = 2;
  private static final int WIRETYPE_START_GROUP = 3;
  private static final int WIRETYPE_END_GROUP = 4;
  private static final int WIRETYPE_FIXED32 = 5;

  private final byte[] buffer;
  private int position;
  /**
   * Exclusive end of what may be read now; lowered while a sub-message is read.
   */
  private int limit;

  private CodedInput(byte[] buffer, int offset, int length) {
    this.buffer = buffer;
    this.position = offset;
    this.limit = offset + length;
  }

  public static CodedInput newInstance(byte[] buffer) {
    return new CodedInput(buffer, 0, buffer.length);
  }

  public static CodedInput newInstance(byte[] buffer, int offset, int length) {
    return new CodedInput(buffer, offset, length);
  }

  public boolean isAtEnd() {
    return position == limit;
  }

  /** The next tag, or 0 at the end of the input. */
  public int readTag() {
    if (isAtEnd()) {
      return 0;
    }
    int tag = readRawVarint32();
    // A zero tag names no field, and 0 is already the end-of-input answer.
    if (tag == 0) {
      throw new IllegalArgumentException("protocol message contained an invalid tag (zero)");
    }
    return tag;
  }

  public int readInt32() {
    return readRawVarint32();
  }

  public long readInt64() {
    return readRawVarint64();
  }

  public int readUInt32() {
    return readRawVarint32();
  }

  public long readUInt64() {
    return readRawVarint64();
  }

  public boolean readBool() {
    return readRawVarint32() != 0;
  }

  public String readString() {
    int size = readLength();
    String value = new String(buffer, position, size, StandardCharsets.UTF_8);
    position += size;
    return value;
  }

  public ProtoBytes readBytes() {
    int size = readLength();
    ProtoBytes value = ProtoBytes.copyFrom(buffer, position, size);
    position += size;
    return value;
  }

  /** Reads a length-delimited sub-message into message. */
  public void readMessage(ProtoMessage message) {
    int size = readLength();
    int oldLimit = limit;
    // Example: size 5 at position 10 sets limit 15; the sub-message must consume exactly bytes 10
    // to 14, after which the outer limit returns.
    limit = position + size;
    message.mergeFromInput(this);
    if (!isAtEnd()) {
      throw new IllegalArgumentException("sub-message did not end at its length");
    }
    limit = oldLimit;
  }

  /** Skips the field of this tag; false for an end-group tag. */
  public boolean skipField(int tag) {
    // The low three bits are the wire type, e.g. tag 0x0A is field 1 with type 2.
    switch (tag & 7) {
      case WIRETYPE_VARINT:
        readRawVarint64();
        return true;
      case WIRETYPE_FIXED64:
        skipRawBytes(8);
        return true;
      case WIRETYPE_LENGTH_DELIMITED:
        skipRawBytes(readLength());
        return true;
      case WIRETYPE_START_GROUP:
        int inner;
        do {
          // Skips inner fields, recursing into nested groups, until the input ends or an end-group
          // tag makes skipField return false.
          inner = readTag();
        } while (inner != 0 && skipField(inner));
        // The group must close with an end-group tag of the same field number: start tag (3 << 3)
        // | 3 = 27 expects end tag (3 << 3) | 4 = 28.
        if (inner != (((tag >>> 3) << 3) | WIRETYPE_END_GROUP)) {
          throw new IllegalArgumentException("end group tag did not match");
        }
        return true;
      case WIRETYPE_END_GROUP:
        return false;
      case WIRETYPE_FIXED32:
        skipRawBytes(4);
        return true;
      default:
        throw new IllegalArgumentException("protocol message tag had invalid wire type");
    }
  }

  private int readLength() {
    int size = readRawVarint32();
    // A varint length above Integer.MAX_VALUE wraps to a negative number when cut to int.
    if (size < 0) {
      throw new IllegalArgumentException("negative length");
    }
    if (size > limit - position) {
      throw new IllegalArgumentException("truncated message");
    }
    return size;
  }

  private void skipRawBytes(int size) {
    if (size > limit - position) {
      throw new IllegalArgumentException("truncated message");
    }
    position += size;
  }

  private byte readRawByte() {
    if (position == limit) {
      throw new IllegalArgumentException("truncated message");
    }
    return buffer[position++];
  }

  private int readRawVarint32() {
    // Keeps the low 32 bits, so the ten-byte sign-extended form of a negative int32 comes back as
    // its int value.
    return (int) readRawVarint64();
  }

  private long readRawVarint64() {
    int shift = 0;
    long result = 0;
    // At most ten bytes (shifts 0 to 63), and an eleventh continuation byte fails. Example: bytes
    // 0xAC 0x02 give 0x2C | (2 << 7) = 300.
    while (shift < 64) {
      byte b = readRawByte();
      result |= (long) (b & 0x7F) << shift;
      if ((b & 0x80) == 0) {
        return result;
      }
      shift += 7;
    }
    throw new IllegalArgumentException("malformed varint");
  }
}

package com.xiaomi.push;

import java.io.IOException;

/**
 * Base of the push messages: the wire encoding (protobuf) of one message, written by writeTo and
 * read by mergeFromInput.
 */
public abstract class ProtoMessage {
  public abstract int getCachedSize();

  public abstract int getSerializedSize();

  public abstract void writeTo(CodedOutput output) throws IOException;

  public abstract ProtoMessage mergeFromInput(CodedInput input);

  /** The encoded bytes of this message. */
  public byte[] toByteArray() {
    byte[] result = new byte[getSerializedSize()];
    CodedOutput output = CodedOutput.newInstance(result);
    try {
      writeTo(output);
    } catch (IOException e) {
      throw new IllegalStateException("serializing to a byte array threw an IOException", e);
    }
    output.checkNoSpaceLeft();
    return result;
  }

  /** Reads the fields of data into this message. */
  public ProtoMessage mergeFrom(byte[] data) {
    return mergeFromInput(CodedInput.newInstance(data));
  }

  /**
   * Skips a field that this message does not know. Returns false at an end-group tag, which ends
   * the message.
   */
  protected boolean parseUnknownField(CodedInput input, int tag) {
    return input.skipField(tag);
  }
}

/*
 * Contract for messages that encode to a ByteBuffer, report their byte size, and decode back.
 */
package net.alvotec;

import decoding.DecodeException;

import java.nio.ByteBuffer;

public interface PacketCodec {
  public abstract void encode(ByteBuffer byteBuffer);

  public abstract int encodedLength();

  public abstract void decode(ByteBuffer byteBuffer) throws DecodeException;
}

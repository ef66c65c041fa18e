/*
 * A type-1 packet with a fixed eight-byte body, ten bytes including the type and length header.
 * decode fills the existing payload array in place.
 */
package app.protocol;

import java.nio.ByteBuffer;

public final class LongPayloadPacket extends Packet {

    public final byte[] payload = new byte[8];
    public final int bodySize = 10;

    @Override
    public byte type() {
        return 1;
    }

    @Override
    public int encodedLength() {
        return this.bodySize;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.put(payload);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        buffer.get(this.payload);
    }
}

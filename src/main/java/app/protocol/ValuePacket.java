/*
 * A packet with a caller-chosen type byte and a fixed four-byte body, six bytes including the
 * header. decode reads into the existing array in place, and encode writes the same four bytes
 * back.
 */
package app.protocol;

import java.nio.ByteBuffer;

public final class ValuePacket extends Packet {

    public final byte typeId;
    public final byte[] value;
    public final int totalSize;

    public ValuePacket(byte typeId) {
        this.typeId = typeId;
        this.value = new byte[4];
        this.totalSize = 6;
    }

    @Override
    public int encodedLength() {
        return this.totalSize;
    }

    @Override
    public byte type() {
        return this.typeId;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.put(value);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        buffer.get(this.value);
    }
}

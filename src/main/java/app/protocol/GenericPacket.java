/*
 * A fallback packet for any type byte a container does not recognise. It keeps the type and stores
 * every byte after the two-byte header as an opaque payload, so the packet can be written back
 * unchanged.
 */
package app.protocol;

import java.nio.ByteBuffer;

import util.BufferUtils;

public final class GenericPacket extends Packet {

    public final byte typeId;
    public byte[] payload;

    public GenericPacket(byte typeId) {
        this.typeId = typeId;
        this.payload = new byte[0];
    }

    @Override
    public int encodedLength() {
        return 2 + this.payload.length;
    }

    @Override
    public byte type() {
        return this.typeId;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.put(payload);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        // On a fresh instance the payload is still empty, so encodedLength is 2 and this is the
        // body size. For example, a length byte of 7 leaves 5 payload bytes, and a length of 2
        // keeps the empty array.
        int remaining = length - encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            byte[] array = new byte[remaining];
            buffer.get(array);
            this.payload = array;
        }
    }
}

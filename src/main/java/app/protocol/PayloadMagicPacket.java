/*
 * A magic-type packet for magic values that have no dedicated class. It stores the given magic and
 * keeps every byte after the four-byte header as an opaque payload, so the packet round-trips.
 */
package app.protocol;

import java.nio.ByteBuffer;

import util.BufferUtils;

public final class PayloadMagicPacket extends MagicPacket {

    public final short magic;
    public byte[] payload;

    @Override
    public short magic() {
        return this.magic;
    }

    public PayloadMagicPacket(short magic) {
        this.magic = magic;
        this.payload = new byte[0];
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.put(payload);
    }

    @Override
    public int encodedLength() {
        return 4 + this.payload.length;
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        // On a fresh instance the payload is empty, so this is length minus 4. For example, length
        // 9 yields a 5-byte payload, and length 4 keeps the empty array.
        int remaining = length - encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            byte[] array = new byte[remaining];
            buffer.get(array);
            this.payload = array;
        }
    }
}

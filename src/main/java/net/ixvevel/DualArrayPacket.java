/*
 * Message under the VarPacket magic with type code 1, carrying two byte arrays, each preceded by a
 * one-byte length.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class DualArrayPacket extends VarPacket {
    public byte[] first;
    public byte[] second;

    public DualArrayPacket() {
        super();
        this.first = new byte[0];
        this.second = new byte[0];
    }

    @Override
    public final byte typeCode() {
        return 1;
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        // Each length is written as one byte, so each array must hold at most 255 bytes to
        // round-trip.
        byteBuffer.put((byte)this.first.length);
        byteBuffer.put(this.first);
        byteBuffer.put((byte)this.second.length);
        byteBuffer.put(this.second);
    }

    @Override
    public final int encodedLength() {
        // Arrays of 3 and 2 bytes give 12 + 1 + 3 + 1 + 2 = 19.
        return this.headerSize + 1 + this.first.length + 1 + this.second.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        // Lengths are read unsigned (0 to 255) from the buffer itself, not from the header's
        // length field.
        final byte[] first = new byte[byteBuffer.get() & 0xFF];
        byteBuffer.get(first);
        this.first = first;
        final byte[] second = new byte[byteBuffer.get() & 0xFF];
        byteBuffer.get(second);
        this.second = second;
    }
}

/*
 * Message with the MagicPacket magic and type code 4 whose body is one byte array filling the rest
 * of the declared length.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public final class DataPacket extends MagicPacket {
    public byte[] data = new byte[0];

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.put(this.data);
    }

    @Override
    public final int encodedLength() {
        return this.headerSize + this.data.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        // While data is still empty, remaining is the header length minus 12; if it is zero, data
        // keeps its current value.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] data = new byte[remaining];
            byteBuffer.get(data);
            this.data = data;
        }
    }

    @Override
    public final byte typeCode() {
        return 4;
    }
}

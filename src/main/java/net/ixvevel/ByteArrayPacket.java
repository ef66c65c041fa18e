/*
 * Base for ExtendedPacket messages whose whole body after the 12-byte header is one raw byte
 * array; subclasses only choose the type code.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public abstract class ByteArrayPacket extends ExtendedPacket {
    public byte[] payload;

    public ByteArrayPacket() {
        super();
        this.payload = new byte[0];
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.put(this.payload);
    }

    @Override
    public final int encodedLength() {
        return this.headerSize + this.payload.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        // The payload size comes from the header: while payload is still empty, a header length of
        // 30 gives 18 payload bytes. If remaining is zero, payload keeps its current value.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] payload = new byte[remaining];
            byteBuffer.get(payload);
            this.payload = payload;
        }
    }
}

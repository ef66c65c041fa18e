/*
 * ExtendedPacket message with type code 8 whose body is a two-byte rejectedProtocol value followed
 * by optional extra bytes.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public final class ShortPacket extends ExtendedPacket {
    public short rejectedProtocol;
    public byte[] extra;

    public ShortPacket() {
        super();
        this.extra = new byte[0];
    }

    @Override
    public final byte typeCode() {
        return 8;
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.putShort(this.rejectedProtocol);
        byteBuffer.put(this.extra);
    }

    @Override
    public final int encodedLength() {
        // With no extra bytes this is 12 + 2 = 14.
        return this.headerSize + 2 + this.extra.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        this.rejectedProtocol = byteBuffer.getShort();
        // Read after the two-byte field, so while extra is still empty a header length of 18
        // leaves 4 extra bytes; zero leaves extra as it was.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] extra = new byte[remaining];
            byteBuffer.get(extra);
            this.extra = extra;
        }
    }
}

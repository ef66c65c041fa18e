/*
 * Base for ExtendedPacket messages whose body is one four-byte int followed by optional extra
 * bytes; subclasses pick only the type code.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public abstract class IntPacket extends ExtendedPacket {
    public int value;
    public byte[] extra;

    public IntPacket() {
        super();
        this.extra = new byte[0];
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.putInt(this.value);
        byteBuffer.put(this.extra);
    }

    @Override
    public final int encodedLength() {
        // With no extra bytes this is 12 + 4 = 16.
        return this.headerSize + 4 + this.extra.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        this.value = byteBuffer.getInt();
        // The int is read first, so while extra is still empty a header length of 20 leaves 4
        // extra bytes.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] extra = new byte[remaining];
            byteBuffer.get(extra);
            this.extra = extra;
        }
    }
}

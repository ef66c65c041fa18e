/*
 * Message under the VarPacket magic whose body is optional: either nothing after the header, or a
 * length byte followed by that many body bytes. The variant set at construction picks the type
 * code: 0 gives 2, anything else gives 3.
 */
package net.ixvevel;

import decoding.DecodeException;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public final class ListPacket extends VarPacket {
    public final int variant;
    public byte[] body;

    public ListPacket(final int variant) {
        super();
        this.variant = variant;
        this.body = new byte[0];
    }

    @Override
    public final byte typeCode() {
        switch (this.variant) {
            default: {
                return 3;
            }
            case 0: {
                return 2;
            }
        }
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        // An empty body writes no length byte at all, so the packet is only its 12-byte header.
        if (this.body.length == 0) {
            return;
        }
        byteBuffer.put((byte)this.body.length);
        byteBuffer.put(this.body);
    }

    @Override
    public final int encodedLength() {
        int length;
        if (this.body.length == 0) {
            length = 0;
        }
        else {
            // The extra 1 is the length byte; a 4-byte body gives 12 + 5 = 17.
            length = this.body.length + 1;
        }
        return this.headerSize + length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) throws DecodeException {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        // Uses headerSize rather than encodedLength(), so the current body does not affect the
        // count.
        final int remaining = this.length - this.headerSize;
        if (remaining != 0) {
            // A non-zero remaining below 1 means the header length was smaller than the header
            // itself.
            if (remaining < 1) {
                throw new DecodeException();
            }
            final int bodyLength = byteBuffer.get() & 0xFF;
            // A header length of 17 leaves 5 bytes, so the length byte must be 4.
            BufferUtils.check(bodyLength == remaining - 1);
            final byte[] body = new byte[bodyLength];
            byteBuffer.get(body);
            this.body = body;
        }
    }
}

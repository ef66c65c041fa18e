/*
 * Message with the MagicPacket magic and type code 1: after the header come a length byte, a
 * 16-byte sessionId, then a payload that fills the rest of the declared length.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public final class ChallengePacket extends MagicPacket {
    public final byte[] sessionId;
    public byte[] payload;

    public ChallengePacket() {
        super();
        this.sessionId = new byte[16];
        this.payload = new byte[0];
    }

    @Override
    public final byte typeCode() {
        return 1;
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.put((byte)this.sessionId.length);
        byteBuffer.put(this.sessionId);
        byteBuffer.put(this.payload);
    }

    @Override
    public final int encodedLength() {
        // With an empty payload this is 12 + 1 + 16 = 29 bytes.
        return this.headerSize + 1 + this.sessionId.length + this.payload.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        // The length byte must equal 16 because sessionId has a fixed size, and decode reads
        // straight into the existing array.
        BufferUtils.check((byteBuffer.get() & 0xFF) == this.sessionId.length);
        byteBuffer.get(this.sessionId);
        // Payload size is the header length minus the fixed 29 bytes while payload is still empty;
        // a length of 40 gives 11 bytes.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] payload = new byte[remaining];
            byteBuffer.get(payload);
            this.payload = payload;
        }
    }
}

/*
 * Encodes and decodes a message with the MagicPacket magic and type code 2, plus optional trailing
 * bytes. After the 12-byte header come a length byte holding 49, then 16 token bytes, 8 zero
 * bytes, 24 mac bytes and one flags byte, which add up to those 49.
 */
package net.ixvevel;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public final class AuthPacket extends MagicPacket {
    public final int valueSize;
    public final byte[] token;
    public final byte[] mac;
    public byte flags;
    public byte[] tail;

    public AuthPacket() {
        super();
        this.valueSize = 49;
        this.token = new byte[16];
        this.mac = new byte[24];
        this.tail = new byte[0];
    }

    @Override
    public final byte typeCode() {
        return 2;
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.put((byte)this.valueSize);
        byteBuffer.put(this.token);
        // These 8 bytes are always written as zeros and are skipped unread on decode.
        BufferUtils.writeZeros(byteBuffer, 8);
        byteBuffer.put(this.mac);
        byteBuffer.put(this.flags);
        byteBuffer.put(this.tail);
    }

    @Override
    public final int encodedLength() {
        // With an empty tail this is 12 + 1 + 49 = 62.
        return this.headerSize + 1 + this.valueSize + this.tail.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        BufferUtils.check((byteBuffer.get() & 0xFF) == this.valueSize);
        byteBuffer.get(this.token);
        BufferUtils.skip(byteBuffer, 8);
        byteBuffer.get(this.mac);
        this.flags = byteBuffer.get();
        // Computed before tail is replaced, so a fresh packet's empty tail counts as zero; a
        // header length of 70 leaves 8 tail bytes.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] tail = new byte[remaining];
            byteBuffer.get(tail);
            this.tail = tail;
        }
    }
}

/*
 * Carries a Segment after the 12-byte header under its own magic, with the type code chosen from a
 * kind number at construction. Decoding reads the header, then builds a fresh Segment sized from
 * the header length and lets it read the rest.
 */
package net.ixvevel;

import decoding.DecodeException;

import kotlin.jvm.internal.Intrinsics;

import app.protocol.Segment;

import java.nio.ByteBuffer;

public final class ContainerPacket extends Packet {
    public int kind;
    public byte typeByte;
    public Segment inner;

    /**
     * The marker argument is not read; on its own this constructor sets only an empty inner
     * Segment, so kind and typeByte stay zero.
     */
    public ContainerPacket(final short marker) {
        super();
        this.inner = new Segment(0, 0);
    }

    public ContainerPacket(final int i) {
        this((short) 0);
        this.kind = i;
        // Kind 1 maps to type 3, 2 to 4, 3 to 1, and any other value to 2.
        switch (i) {
            case 2: {
                this.typeByte = 4;
                break;
            }
            case 1: {
                this.typeByte = 3;
                break;
            }
            case 3: {
                this.typeByte = 1;
                break;
            }
            default: {
                this.typeByte = 2;
                break;
            }
        }
    }

    @Override
    public final byte typeCode() {
        return this.typeByte;
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        this.inner.encode(byteBuffer);
    }

    @Override
    public final int encodedLength() {
        return this.inner.encodedLength() + this.headerSize;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) throws DecodeException {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        // The size passed is the header length minus encodedLength(), which at this point still
        // counts the previous inner segment.
        final Segment inner = new Segment(this.length - this.encodedLength(), 0);
        inner.decode(byteBuffer);
        this.inner = inner;
    }

    @Override
    public final short magic() {
        return -32735;
    }
}

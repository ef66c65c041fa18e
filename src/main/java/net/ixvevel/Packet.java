/*
 * Base of every packet type here: it reads and writes the 12-byte header that each subclass puts
 * before its body, and checks that header against the subclass's magic and type code. Subclasses
 * call readHeader first in decode, which sets length for sizing the body, and call writeHeader
 * first in encode.
 */
package net.ixvevel;

import net.alvotec.PacketCodec;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public abstract class Packet implements PacketCodec {
    public final int headerSize;
    public int length;
    public byte id;

    public Packet() {
        super();
        this.headerSize = 12;
    }

    public abstract byte typeCode();

    public abstract short magic();

    public final void readHeader(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        // Layout: short 4096, short total length, short -253, short magic, type byte, id byte,
        // short length minus 8, for 2+2+2+2+1+1+2 = 12 bytes.
        BufferUtils.check(byteBuffer.getShort() == 4096);
        this.length = (byteBuffer.getShort() & 0xFFFF);
        BufferUtils.check(byteBuffer.getShort() == -253);
        BufferUtils.check(byteBuffer.getShort() == this.magic());
        BufferUtils.check(byteBuffer.get() == this.typeCode());
        this.id = byteBuffer.get();
        // The last field counts the bytes after the first eight, so a 30-byte packet carries 22
        // here.
        BufferUtils.check((byteBuffer.getShort() & 0xFFFF) + 8 == this.length);
    }

    public final void writeHeader(final ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        byteBuffer.putShort((short)4096);
        // The total is taken from encodedLength(), so body fields must be set before encoding.
        byteBuffer.putShort((short)this.encodedLength());
        byteBuffer.putShort((short)(-253));
        byteBuffer.putShort(this.magic());
        byteBuffer.put(this.typeCode());
        byteBuffer.put(this.id);
        byteBuffer.putShort((short)(this.encodedLength() - 8));
    }
}

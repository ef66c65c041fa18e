/*
 * The base for type-3 packets, which add a two-byte magic after the type and length bytes.
 * Subclasses choose the magic. The final header methods write the magic and, on read, check that
 * it matches.
 */
package app.protocol;

import java.nio.ByteBuffer;

import util.BufferUtils;

public abstract class MagicPacket extends Packet {

    public abstract short magic();

    @Override
    public final byte type() {
        return 3;
    }

    @Override
    public final void readHeader(ByteBuffer buffer) {
        super.readHeader(buffer);
        BufferUtils.check(buffer.getShort() == magic());
    }

    @Override
    public final void writeHeader(ByteBuffer buffer) {
        super.writeHeader(buffer);
        buffer.putShort(magic());
    }
}

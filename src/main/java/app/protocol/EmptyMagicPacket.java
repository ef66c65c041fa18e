/*
 * A magic-type packet made only of the four header bytes (type, length and the two-byte magic),
 * with no body.
 */
package app.protocol;

import java.nio.ByteBuffer;

public final class EmptyMagicPacket extends MagicPacket {

    @Override
    public short magic() {
        return -16349;
    }

    @Override
    public int encodedLength() {
        return 4;
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
    }
}

/*
 * A type-1 packet with a two-byte unsigned body. decode masks the value to the range 0 to 65535,
 * and encode writes the low 16 bits of value.
 */
package app.protocol;

import java.nio.ByteBuffer;

public final class ShortPacket extends Packet {

    public int value;

    @Override
    public byte type() {
        return 1;
    }

    @Override
    public int encodedLength() {
        return 4;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.putShort((short) this.value);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        this.value = buffer.getShort() & 65535;
    }
}

/*
 * The base packet, whose header is one type byte followed by one length byte. readHeader checks
 * the type and stores the length. writeHeader writes encodedLength cast to a single byte.
 */
package app.protocol;

import java.nio.ByteBuffer;

import net.alvotec.PacketCodec;
import util.BufferUtils;

public abstract class Packet implements PacketCodec {

    public int length;

    public abstract byte type();

    public void readHeader(ByteBuffer buffer) {
        BufferUtils.check(type() == buffer.get());
        // Masking turns the signed byte into the range 0 to 255; for example, byte -1 becomes 255.
        this.length = buffer.get() & 255;
    }

    public void writeHeader(ByteBuffer buffer) {
        buffer.put(type());
        buffer.put((byte) encodedLength());
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
    }
}

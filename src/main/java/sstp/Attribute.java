/*
 * Decodes and encodes one SSTP attribute whose value is raw bytes; subclasses reuse readHeader and
 * writeHeader and replace the value handling. The header length counts the 4 header bytes, and
 * encode writes encodedLength() into it.
 */
package sstp;

import java.nio.ByteBuffer;

import net.alvotec.PacketCodec;
import util.BufferUtils;

// An SSTP attribute: reserved byte, attribute id, 12-bit length (header included), value.
public class Attribute implements PacketCodec {

    public final byte id;
    public int length;
    public byte[] value;

    public Attribute(byte id) {
        this.id = id;
        this.value = new byte[0];
    }

    public final void readHeader(ByteBuffer buffer) {
        buffer.get();
        BufferUtils.check(buffer.get() == id);
        this.length = buffer.getShort() & 4095;
    }

    public final void writeHeader(ByteBuffer buffer) {
        buffer.put((byte) 0);
        buffer.put(id);
        buffer.putShort((short) encodedLength());
    }

    @Override
    public int encodedLength() {
        return 4 + value.length;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.put(value);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        // This relies on value still being empty, so encodedLength() is 4. A length of 10 leaves 6
        // value bytes, exactly 4 keeps the empty array, and below 4 throws DecodeException.
        int remaining = length - encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            byte[] array = new byte[remaining];
            buffer.get(array);
            this.value = array;
        }
    }
}

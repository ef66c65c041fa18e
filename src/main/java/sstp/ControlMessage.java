/*
 * Encodes and decodes an SSTP control message and its attribute list. Subclasses supply only the
 * message type, and may override attributeFor so an id decodes into a richer Attribute. Decoding
 * checks the two leading bytes and the type, then decodes each attribute in turn. Finally it
 * requires the header length to equal 8 plus the encoded lengths of the decoded attributes.
 */
package sstp;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.alvotec.PacketCodec;
import util.BufferUtils;

// An SSTP control message: 0x10, 0x01, 12-bit length, message type, attribute count, attributes.
public abstract class ControlMessage implements PacketCodec {

    public int length;
    public final ArrayList<Attribute> attributes = new ArrayList<>();

    public abstract short messageType();

    // The attribute that decodes the next id; ids that no field names stay plain attributes.
    public Attribute attributeFor(byte id) {
        return new Attribute(id);
    }

    @Override
    public int encodedLength() {
        int total = 8;
        for (Attribute attribute : attributes) {
            total += attribute.encodedLength();
        }
        return total;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        buffer.put((byte) 16);
        buffer.put((byte) 1);
        buffer.putShort((short) encodedLength());
        buffer.putShort(messageType());
        buffer.putShort((short) attributes.size());
        for (Attribute attribute : attributes) {
            attribute.encode(buffer);
        }
    }

    @Override
    public void decode(ByteBuffer buffer) {
        BufferUtils.check(buffer.get() == 16);
        BufferUtils.check(buffer.get() == 1);
        // Only the low 12 bits count; the top four are ignored.
        this.length = buffer.getShort() & 4095;
        BufferUtils.check(buffer.getShort() == messageType());
        // The count is read as unsigned, from 0 to 65535.
        int count = buffer.getShort() & 65535;
        attributes.clear();
        for (int i = 0; i < count; i++) {
            // Offset 1 steps past the reserved byte to the id without consuming it, because the
            // attribute's readHeader reads the whole header itself.
            Attribute attribute = attributeFor(BufferUtils.peekByte(buffer, 1));
            attribute.decode(buffer);
            attributes.add(attribute);
        }
        // For the Call Connect Ack example, 48 = 8 + 40 for its one Crypto Binding Request; any
        // mismatch throws DecodeException.
        BufferUtils.check(this.length == encodedLength());
    }
}

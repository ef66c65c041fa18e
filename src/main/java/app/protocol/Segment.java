/*
 * A packet container with two fixed child slots whose contents depend on variant. Variant 0 fills
 * both slots with ValuePackets, one of type 3 and one of type -127. Any other variant puts a
 * type-1 ShortPacket in the first slot and, in the second, a MagicPacket subclass chosen by
 * peeking at its magic. parseChild picks the class before the child decodes itself. Unrecognised
 * types become GenericPackets, which PacketContainer keeps.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import decoding.DecodeException;
import util.BufferUtils;

public final class Segment extends PacketContainer {

    public Packet first;
    public Packet second;
    /**
     * Set at construction. Only 0 is singled out; every other value behaves the same way.
     */
    public final int variant;

    public Segment(int length, int variant) {
        super(length);
        this.variant = variant;
    }

    @Override
    public ArrayList fixedChildren() {
        switch (this.variant) {
            case 0: {
                ArrayList all = new ArrayList();
                // These casts match the classes that parseChild stores in the two fields for each
                // variant.
                ValuePacket primary = (ValuePacket) this.first;
                if (primary != null) all.add(primary);
                ValuePacket secondary = (ValuePacket) this.second;
                if (secondary != null) all.add(secondary);
                return all;
            }
            default: {
                ArrayList all = new ArrayList();
                ShortPacket primary = (ShortPacket) this.first;
                if (primary != null) all.add(primary);
                MagicPacket secondary = (MagicPacket) this.second;
                if (secondary != null) all.add(secondary);
                return all;
            }
        }
    }

    @Override
    public Packet parseChild(ByteBuffer buffer) throws DecodeException {
        switch (this.variant) {
            case 0: {
                byte type = BufferUtils.peekByte(buffer, 0);
                Packet child;
                // In variant 0, type 3 goes to the first slot and type -127 to the second. A
                // repeated type replaces the slot's earlier packet.
                if (type == 3) {
                    child = new ValuePacket(type);
                    this.first = child;
                } else if (type == -127) {
                    child = new ValuePacket(type);
                    this.second = child;
                } else {
                    child = new GenericPacket(type);
                }
                child.decode(buffer);
                return child;
            }
            default: {
                byte type = BufferUtils.peekByte(buffer, 0);
                Packet child;
                if (type == 1) {
                    child = new ShortPacket();
                    this.first = child;
                } else if (type != 3) {
                    child = new GenericPacket(type);
                } else {
                    // The magic sits after the type and length bytes, at offset 2. It is only
                    // peeked here so the child's readHeader can still read and check it.
                    short magic = BufferUtils.peekShort(buffer, 2);
                    if (magic == -16349) {
                        child = new EmptyMagicPacket();
                    } else if (magic == -15837) {
                        // For this magic, the byte right after the header, at offset 4, decides
                        // the class. Only -127 matches CloseMarkerPacket's marker; anything else
                        // is kept in payload form.
                        byte subtype = BufferUtils.peekByte(buffer, 4);
                        if (subtype == -127) {
                            child = new CloseMarkerPacket();
                        } else {
                            child = new PayloadMagicPacket(magic);
                        }
                    } else {
                        child = new PayloadMagicPacket(magic);
                    }
                    // Every type-3 child lands in the second slot, whatever its class.
                    this.second = child;
                }
                child.decode(buffer);
                return child;
            }
        }
    }
}

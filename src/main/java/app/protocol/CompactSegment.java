/*
 * A packet container whose only fixed child is a LongPayloadPacket, picked out by type byte 1
 * while decoding. Any other type is decoded as a GenericPacket, which PacketContainer.decode keeps
 * among the dynamic children.
 */
package app.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import decoding.DecodeException;
import util.BufferUtils;

public final class CompactSegment extends PacketContainer {

    public LongPayloadPacket child;

    public CompactSegment(int length) {
        super(length);
    }

    @Override
    public ArrayList fixedChildren() {
        ArrayList all = new ArrayList();
        LongPayloadPacket mine = this.child;
        if (mine != null) all.add(mine);
        return all;
    }

    @Override
    public Packet parseChild(ByteBuffer buffer) throws DecodeException {
        // The type byte is only looked at here; the child's readHeader reads it again and checks
        // it against type().
        byte type = BufferUtils.peekByte(buffer, 0);
        Packet child;
        if (type == 1) {
            LongPayloadPacket packet = new LongPayloadPacket();
            // A later type-1 child replaces the earlier one, so only the last one is returned by
            // fixedChildren and encoded.
            this.child = packet;
            child = packet;
        } else {
            child = new GenericPacket(type);
        }
        child.decode(buffer);
        return child;
    }
}

/*
 * A magic-type packet with one fixed magic value and a single marker byte after the header. decode
 * rejects input whose marker byte differs from the one encode writes.
 */
package app.protocol;

import java.nio.ByteBuffer;

import util.BufferUtils;

public final class CloseMarkerPacket extends MagicPacket {

    @Override
    public short magic() {
        return -15837;
    }

    @Override
    public int encodedLength() {
        // One type byte, one length byte, two magic bytes and the marker byte: 1 + 1 + 2 + 1 = 5.
        return 5;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        buffer.put((byte) -127);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        BufferUtils.check(buffer.get() == (byte) -127);
    }
}

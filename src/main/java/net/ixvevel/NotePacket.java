/*
 * ByteArrayPacket with type code 7, under the ExtendedPacket magic.
 */
package net.ixvevel;

public final class NotePacket extends ByteArrayPacket {
    @Override
    public final byte typeCode() {
        return 7;
    }
}

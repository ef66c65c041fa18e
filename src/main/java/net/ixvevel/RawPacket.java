/*
 * ByteArrayPacket with type code 6, under the ExtendedPacket magic.
 */
package net.ixvevel;

public final class RawPacket extends ByteArrayPacket {
    @Override
    public final byte typeCode() {
        return 6;
    }
}

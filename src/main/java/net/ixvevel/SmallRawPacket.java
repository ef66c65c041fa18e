/*
 * ByteArrayPacket with type code 5, under the ExtendedPacket magic.
 */
package net.ixvevel;

public final class SmallRawPacket extends ByteArrayPacket {
    @Override
    public final byte typeCode() {
        return 5;
    }
}

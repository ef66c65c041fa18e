/*
 * IntPacket with type code 10, under the ExtendedPacket magic.
 */
package net.ixvevel;

public final class TimestampPacket extends IntPacket {
    @Override
    public final byte typeCode() {
        return 10;
    }
}

/*
 * IntPacket with type code 11, under the ExtendedPacket magic.
 */
package net.ixvevel;

public final class WidePacket extends IntPacket {
    @Override
    public final byte typeCode() {
        return 11;
    }
}

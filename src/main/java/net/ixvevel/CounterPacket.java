/*
 * IntPacket with type code 9, under the ExtendedPacket magic.
 */
package net.ixvevel;

public final class CounterPacket extends IntPacket {
    @Override
    public final byte typeCode() {
        return 9;
    }
}

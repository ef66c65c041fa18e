/*
 * Fixes the header magic shared by IntPacket, ByteArrayPacket, ShortPacket and RelayPacket.
 */
package net.ixvevel;

public abstract class ExtendedPacket extends Packet {
    @Override
    public final short magic() {
        return -16351;
    }
}

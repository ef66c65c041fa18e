/*
 * Fixes the header magic shared by DualArrayPacket and ListPacket.
 */
package net.ixvevel;

public abstract class VarPacket extends Packet {
    @Override
    public final short magic() {
        return -16349;
    }
}

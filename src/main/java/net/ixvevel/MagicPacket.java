/*
 * Fixes the header magic shared by AuthPacket, ChallengePacket, ResponsePacket and DataPacket.
 */
package net.ixvevel;

public abstract class MagicPacket extends Packet {
    @Override
    public final short magic() {
        return -15837;
    }
}

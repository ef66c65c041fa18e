/*
 * Control message type 7; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class CallDisconnectAck extends ControlMessage {

    @Override
    public short messageType() {
        return 7;
    }
}

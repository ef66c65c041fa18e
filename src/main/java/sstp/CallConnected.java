/*
 * Control message type 4; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class CallConnected extends ControlMessage {

    @Override
    public short messageType() {
        return 4;
    }
}

/*
 * Control message type 3; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class CallConnectNak extends ControlMessage {

    @Override
    public short messageType() {
        return 3;
    }
}

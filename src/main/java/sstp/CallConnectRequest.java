/*
 * Control message type 1; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class CallConnectRequest extends ControlMessage {

    @Override
    public short messageType() {
        return 1;
    }
}

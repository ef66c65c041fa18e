/*
 * Control message type 6; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class CallDisconnect extends ControlMessage {

    @Override
    public short messageType() {
        return 6;
    }
}

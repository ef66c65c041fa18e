/*
 * Control message type 5; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class CallAbort extends ControlMessage {

    @Override
    public short messageType() {
        return 5;
    }
}

/*
 * Control message type 8; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class EchoRequest extends ControlMessage {

    @Override
    public short messageType() {
        return 8;
    }
}

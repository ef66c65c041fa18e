/*
 * Control message type 9; ControlMessage does all encoding and decoding.
 */
package sstp;

public final class EchoResponse extends ControlMessage {

    @Override
    public short messageType() {
        return 9;
    }
}

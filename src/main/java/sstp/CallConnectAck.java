/*
 * Control message type 2. Attribute id 4 decodes into bindingRequest only if that field is already
 * set; otherwise it decodes as a plain Attribute.
 */
package sstp;

public final class CallConnectAck extends ControlMessage {

    public CryptoBindingRequest bindingRequest;

    @Override
    public short messageType() {
        return 2;
    }

    @Override
    public Attribute attributeFor(byte id) {
        if (id == 4 && bindingRequest != null) {
            return bindingRequest;
        }
        return super.attributeFor(id);
    }
}

/*
 * Fixes this attribute at 40 bytes: 4 header, 3 reserved, 1 bitmask and 32 nonce. Decoding rejects
 * any other header length, and encoding writes the reserved bytes as zeros.
 */
package sstp;

import java.nio.ByteBuffer;

import util.BufferUtils;

// Attribute 4: three reserved bytes, the hash-protocol bitmask and a 32-byte nonce.
public final class CryptoBindingRequest extends Attribute {

    public byte hashProtocols;
    public final byte[] nonce = new byte[32];

    public CryptoBindingRequest() {
        super((byte) 4);
    }

    @Override
    public int encodedLength() {
        return 40;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        writeHeader(buffer);
        BufferUtils.writeZeros(buffer, 3);
        buffer.put(hashProtocols);
        buffer.put(nonce);
    }

    @Override
    public void decode(ByteBuffer buffer) {
        readHeader(buffer);
        BufferUtils.check(length == encodedLength());
        BufferUtils.skip(buffer, 3);
        this.hashProtocols = buffer.get();
        // Fills all 32 nonce bytes in place.
        buffer.get(nonce);
    }
}

/*
 * Message with the MagicPacket magic and type code 3: a fixed 42-byte digest after the header,
 * then optional extra bytes that fill the declared length. Decoding also checks the digest's text
 * form and throws DecodeException when it does not match.
 */
package net.ixvevel;

import kotlin.collections.ArraysKt;

import decoding.DecodeException;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

import util.BufferUtils;

import java.nio.ByteBuffer;

public final class ResponsePacket extends MagicPacket {
    public final byte[] digest;
    public byte[] extra;

    public ResponsePacket() {
        super();
        this.digest = new byte[42];
        this.extra = new byte[0];
    }

    @Override
    public final byte typeCode() {
        return 3;
    }

    @Override
    public final void encode(final ByteBuffer byteBuffer) {
        this.writeHeader(byteBuffer);
        byteBuffer.put(this.digest);
        byteBuffer.put(this.extra);
    }

    @Override
    public final int encodedLength() {
        // With no extra bytes this is 12 + 42 = 54.
        return this.headerSize + this.digest.length + this.extra.length;
    }

    @Override
    public final void decode(final ByteBuffer byteBuffer) throws DecodeException {
        Intrinsics.checkNotNullParameter(byteBuffer, "buffer");
        this.readHeader(byteBuffer);
        byteBuffer.get(this.digest);
        // While extra is still empty, a header length of 60 leaves 6 extra bytes.
        final int remaining = this.length - this.encodedLength();
        BufferUtils.check(remaining >= 0);
        if (remaining > 0) {
            final byte[] extra = new byte[remaining];
            byteBuffer.get(extra);
            this.extra = extra;
        }
        // The digest must be "S=" followed by uppercase hex digits.
        invalid: {
            // Failing the prefix test drops out of the labeled block to the throw, and any non-hex
            // byte breaks out the same way; finishing the loop returns normally.
            if (this.digest[0] == 'S' && this.digest[1] == '=') {
                // Covers indices 2 through 41 inclusive, so all 40 bytes after the prefix are
                // checked, and lowercase a to f is rejected.
                final byte[] hexDigits = ArraysKt.sliceArray(this.digest, new IntRange(2, this.digest.length - 1));
                for (int length = hexDigits.length, i = 0; i < length; ++i) {
                    final byte b = hexDigits[i];
                    if ('0' <= b && b <= '9') {
                        continue;
                    }
                    if ('A' <= b && b <= 'F') {
                        continue;
                    }
                    break invalid;
                }
                return;
            }
        }
        throw new DecodeException();
    }
}

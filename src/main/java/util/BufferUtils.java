package util;

import java.nio.ByteBuffer;

import app.font.PacketValidator;
import decoding.DecodeException;

public final class BufferUtils {

    private BufferUtils() {}

    // Throws DecodeException when a decoded field does not hold what the format requires.
    public static void check(boolean condition) {
        if (!condition) {
            throw new DecodeException();
        }
    }

    // Reads relative to the position without moving it.
    public static byte peekByte(ByteBuffer buffer, int index) {
        return PacketValidator.byteAt(buffer, index);
    }

    public static short peekShort(ByteBuffer buffer, int index) {
        return PacketValidator.shortAt(buffer, index);
    }

    public static void writeZeros(ByteBuffer buffer, int count) {
        PacketValidator.writeZeros(buffer, count);
    }

    public static void skip(ByteBuffer buffer, int count) {
        PacketValidator.skipBytes(buffer, count);
    }
}

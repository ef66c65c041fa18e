package decoding;

// Thrown when bytes do not decode into the expected packet.
public class DecodeException extends RuntimeException {

    public DecodeException() {
        super();
    }
}

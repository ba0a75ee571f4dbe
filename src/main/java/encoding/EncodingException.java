/*
 * Unchecked error that JsonEncoderContext throws when a value has no encoder.
 */
package encoding;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}

package encoders;

/** Encodes objects to JSON; config is a json.EncoderConfig. */
public class JsonDataEncoder {
    public final Object config;

    public JsonDataEncoder(Object config) {
        this.config = config;
    }
}

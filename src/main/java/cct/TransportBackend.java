/*
 * Pairs the JSON encoder for log batches with a read timeout; both are fixed when the object is
 * built.
 */
package cct;

import encoders.JsonDataEncoder;

/** Uploads log batches. */
public class TransportBackend {
    public final JsonDataEncoder dataEncoder;
    public final int readTimeout;

    public TransportBackend(JsonDataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }
}

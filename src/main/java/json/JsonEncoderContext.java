/*
 * Serializes an object graph to a Writer through Android's JsonWriter, recursing through maps,
 * collections and scalars. Any other value goes to a MapFunction looked up by its exact class:
 * objectEncoders first, then valueEncoders, then the fallback. The function's result is written in
 * place of the value. Call add for each value, then finish to flush.
 */
package json;

import android.util.JsonWriter;

import arch.MapFunction;

import encoding.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/** Writes values as JSON; other objects go through the encoder for their class. */
public class JsonEncoderContext {
    public final JsonWriter jsonWriter;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final Object fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes one value. */
    public void add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Object item : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // With ignoreNullValues set, an entry whose value is null is dropped along with
                // its key; otherwise it is written with a null value.
                if (entry.getValue() != null || !ignoreNullValues) {
                    // Keys of any type are turned into names by String.valueOf, so non-string keys
                    // become their toString text.
                    jsonWriter.name(String.valueOf(entry.getKey()));
                    add(entry.getValue());
                }
            }
            jsonWriter.endObject();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection) value) {
                add(item);
            }
            jsonWriter.endArray();
        } else if (value instanceof String) {
            jsonWriter.value((String) value);
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else {
            // The lookup uses the exact runtime class, so a subclass does not match an encoder
            // registered for its parent and falls through to the fallback.
            Object encoder = objectEncoders.get(value.getClass());
            if (encoder == null) {
                encoder = valueEncoders.get(value.getClass());
            }
            if (encoder == null) {
                encoder = fallbackEncoder;
            }
            if (encoder == null) {
                throw new EncodingException("No encoder for " + value.getClass());
            }
            // The encoder's output is written by a recursive add, so it may be a map, a list or a
            // scalar. An output that itself needs an encoder goes through the same lookup again.
            add(((MapFunction) encoder).apply(value));
        }
    }

    /** Pushes what is written on to the writer, which stays open. */
    public void finish() throws IOException {
        jsonWriter.flush();
    }
}

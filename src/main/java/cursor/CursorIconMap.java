package cursor;

import java.util.HashMap;

/** Flutter cursor names to PointerIcon system types. */
public class CursorIconMap extends HashMap<String, Integer> {
    public CursorIconMap(int initialCapacity) {
        super(initialCapacity);
    }
}

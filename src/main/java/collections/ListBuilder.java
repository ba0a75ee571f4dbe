package collections;

import java.util.ArrayList;

/** A list filled before {@code util.CollectionUtils.build} freezes it. */
public class ListBuilder extends ArrayList<Object> {
    public ListBuilder(int initialCapacity) {
        super(initialCapacity);
    }
}

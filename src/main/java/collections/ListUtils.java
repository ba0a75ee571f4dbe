package collections;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    /** A fixed-size list of the items, in order, nulls kept. */
    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }
}

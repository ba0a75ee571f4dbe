package util;

import collections.ListBuilder;

import java.util.Collections;
import java.util.List;

public final class CollectionUtils {
    /** A one-element list; the element may be null. */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    /** The built list, read-only from here on. */
    public static List build(ListBuilder builder) {
        return Collections.unmodifiableList(builder);
    }
}

package flowinternal;

import symbols.Symbol;

/** Stands for null inside a state flow, so that null can be compared and stored. */
public final class NullSurrogate {
    public static final Symbol NULL = new Symbol("NULL");
}

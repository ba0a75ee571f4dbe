package outcome;

/** The value of a call that succeeds with nothing to return. */
public enum NoValue {
    INSTANCE
}

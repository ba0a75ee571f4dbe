package kotlinbase;

/** A lazy value behind a lock; nothing reads it yet. */
public class SynchronizedLazy {
    public SynchronizedLazy(Object initializer) {
    }
}

package concurrent;

/** Completes a future once: the first call wins and the later ones return false. */
public interface Completer {
    boolean set(Object value);

    boolean setException(Throwable error);

    boolean setCancelled();
}

package core;

import concurrent.FutureCompleter;

import java.util.concurrent.CancellationException;

/** Hands the end of a job to a completer. */
public class CompletionForwarder {
    private final FutureCompleter completer;
    private final int mode;

    public CompletionForwarder(FutureCompleter completer, int mode) {
        this.completer = completer;
        this.mode = mode;
    }

    /** A null cause is a normal end. */
    public void invoke(Throwable cause) {
        if (cause == null) {
            completer.set(null);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
    }
}

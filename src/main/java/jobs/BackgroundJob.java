package jobs;

import core.CompletionForwarder;

/** A running job; the handler is invoked once when it ends, with null for a normal end. */
public interface BackgroundJob {
    void onCompletion(CompletionForwarder handler);
}

package tasks;

/** Completes the caller's task. */
public interface TaskCompletionSource {
    void setResult(Object result);
}

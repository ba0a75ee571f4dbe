// Stand-in for a small task class of AndroidX Lifecycle, which its JVM build here lacks; holds only what src/main/java calls.
package androidx.lifecycle;

/** A task on one target; kind 16, the only kind used here, closes the target. */
public class CloseTask implements Runnable {
    private final Object target;

    public CloseTask(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            ((AutoCloseable) target).close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

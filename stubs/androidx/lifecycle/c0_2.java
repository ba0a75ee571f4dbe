// Stand-in for AndroidX Lifecycle's small task class, which is not a dependency here; holds only what src/main/java calls.
package androidx.lifecycle;

/** A task on one target; kind 16, the only kind used here, closes the target. */
public class c0_2 implements Runnable {
    private final Object target;

    public c0_2(Object target, int kind) {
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

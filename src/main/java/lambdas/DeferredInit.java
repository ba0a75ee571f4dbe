package lambdas;

/** Deferred set-up for a camera handle; nothing calls it yet. */
public class DeferredInit {
    public DeferredInit(Object owner, int kind) {
    }
}

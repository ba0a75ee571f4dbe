/*
 * Only one instance can exist, because the constructor is private; its version is -1.
 */
package datastore;

/** Nothing read yet. */
public final class UninitializedState extends DataStoreState {
    public static final UninitializedState INSTANCE = new UninitializedState();

    private UninitializedState() {
        super(-1);
    }
}

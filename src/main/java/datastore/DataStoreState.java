package datastore;

/** A snapshot of a data store; a higher version is newer. */
public abstract class DataStoreState {
    public final int version;

    protected DataStoreState(int version) {
        this.version = version;
    }
}

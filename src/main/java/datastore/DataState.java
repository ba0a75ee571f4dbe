package datastore;

/** Data read at a version. */
public class DataState extends DataStoreState {
    public DataState(int version) {
        super(version);
    }
}

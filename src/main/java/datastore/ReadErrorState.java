package datastore;

/** A failed read; the next state replaces it. */
public class ReadErrorState extends DataStoreState {
    public ReadErrorState(int version) {
        super(version);
    }
}

package datastore;

/** The store is closed; nothing replaces this state. */
public class FinalState extends DataStoreState {
    public FinalState() {
        super(Integer.MAX_VALUE);
    }
}

package outcome;

/** The result of a channel call: a value, or a Failure. */
public class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}

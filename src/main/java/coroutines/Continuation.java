/*
 * An empty marker type that is passed along with each emit call in FlowCollector.
 */
package coroutines;

public interface Continuation {
}

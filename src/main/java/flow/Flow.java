/*
 * Adds nothing to SourceFlow; DataStore.getData returns this type.
 */
package flow;

import sources.SourceFlow;

public interface Flow extends SourceFlow {
}

/*
 * Holds one instance identifier, set once by the constructor.
 */
package plugin;

public class InstanceReference {
    public final long identifier;

    public InstanceReference(long identifier) {
        this.identifier = identifier;
    }
}

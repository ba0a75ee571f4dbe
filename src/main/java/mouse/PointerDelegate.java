/*
 * An empty interface: implementers take on no methods.
 */
package mouse;

public interface PointerDelegate {
}

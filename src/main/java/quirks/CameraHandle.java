/*
 * An interface with no members; implementing it adds no methods.
 */
package quirks;

public interface CameraHandle {
}

/*
 * Holds one mutable buffering flag, false until something sets it.
 */
package replay;

public class ReplayRecorderState {
    public boolean buffering;
}

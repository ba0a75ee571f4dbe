/*
 * The white-balance states that a CaptureResult reports: converged, or still searching.
 */
package core;

public enum WhiteBalanceState {
    CONVERGED, SEARCHING
}

/*
 * The exposure states that a CaptureResult reports: converged, or still searching.
 */
package core;

public enum ExposureState {
    CONVERGED, SEARCHING
}

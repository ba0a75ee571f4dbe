/*
 * The focus states that a CaptureResult reports: locked and focused, passively focused, or
 * searching.
 */
package core;

public enum FocusState {
    LOCKED_FOCUSED, PASSIVE_FOCUSED, SEARCHING
}

package core;

/** The 3A states of a captured frame. */
public interface CaptureResult {
    FocusState getFocusState();

    ExposureState getExposureState();

    WhiteBalanceState getWhiteBalanceState();
}

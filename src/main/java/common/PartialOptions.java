/*
 * Carries the settings for showing a Custom Tab as a partial bottom or side sheet, with one
 * nullable field per option, and sits inside LaunchOptions.
 */
package common;

/** Partial (bottom or side sheet) tab options; sizes in dp. */
public class PartialOptions {
    /**
     * Heights, widths and the breakpoint are Double so that fractional dp values pass through
     * unchanged. The other numeric options are whole Integers.
     */
    public final Double initialHeight;
    public final Integer activityHeightResizeBehavior;
    public final Double initialWidth;
    public final Double activitySideSheetBreakpoint;
    /**
     * Boxed Booleans keep three states, so an option left unset is told apart from false.
     */
    public final Boolean activitySideSheetMaximizationEnabled;
    public final Integer activitySideSheetPosition;
    public final Integer activitySideSheetDecorationType;
    public final Integer activitySideSheetRoundedCornersPosition;
    public final Integer cornerRadius;
    public final Boolean backgroundInteractionEnabled;

    /**
     * Stores every argument in the matching field as given, with no checks or defaults, so a null
     * argument stays null.
     */
    public PartialOptions(Double initialHeight, Integer activityHeightResizeBehavior, Double initialWidth,
            Double activitySideSheetBreakpoint, Boolean activitySideSheetMaximizationEnabled,
            Integer activitySideSheetPosition, Integer activitySideSheetDecorationType,
            Integer activitySideSheetRoundedCornersPosition, Integer cornerRadius,
            Boolean backgroundInteractionEnabled) {
        this.initialHeight = initialHeight;
        this.activityHeightResizeBehavior = activityHeightResizeBehavior;
        this.initialWidth = initialWidth;
        this.activitySideSheetBreakpoint = activitySideSheetBreakpoint;
        this.activitySideSheetMaximizationEnabled = activitySideSheetMaximizationEnabled;
        this.activitySideSheetPosition = activitySideSheetPosition;
        this.activitySideSheetDecorationType = activitySideSheetDecorationType;
        this.activitySideSheetRoundedCornersPosition = activitySideSheetRoundedCornersPosition;
        this.cornerRadius = cornerRadius;
        this.backgroundInteractionEnabled = backgroundInteractionEnabled;
    }
}

package settings;

import cursor.CursorIconMap;

/** A pair of values: the close button's icon and position, a launch intent and its options, a view. */
public class CloseButtonSettings {
    /** Built on the first setCursorIcon call. */
    public static CursorIconMap cursorIcons;

    public final Object primary;
    public final Object secondary;

    public CloseButtonSettings(Object primary, Object secondary, int kind, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

/*
 * Accepts a PointerIcon through setPointerIcon, as an Android View does.
 */
package cursor;

import android.view.PointerIcon;

public interface CursorView {
    void setPointerIcon(PointerIcon icon);
}

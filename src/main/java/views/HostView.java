package views;

import android.content.Context;
import android.view.View;

import cursor.CursorView;

/** The view that hosts the Flutter UI. */
public class HostView extends View implements CursorView {
    public HostView(Context context) {
        super(context);
    }
}

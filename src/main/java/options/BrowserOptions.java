/*
 * Holds a caller's choices for opening a tab, all set once by the constructor.
 */
package options;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Which browser opens the tab, and the headers it sends. */
public class BrowserOptions {
    public final Boolean prefersDefaultBrowser;
    public final Map headers;
    public final String sessionPackageName;
    private final List fallbackCustomTabs;

    public BrowserOptions(Boolean prefersExternalBrowser, Boolean prefersDefaultBrowser, List fallbackCustomTabs,
            Map headers, String sessionPackageName) {
        this.prefersDefaultBrowser = prefersDefaultBrowser;
        this.fallbackCustomTabs = fallbackCustomTabs;
        this.headers = headers;
        this.sessionPackageName = sessionPackageName;
    }

    /** The caller's fallback browser packages, never null. */
    public List getFallbackPackages(Context context) {
        // A given list is returned as stored, so changes to it show through; with none, an
        // immutable empty list comes back and cannot be added to.
        return fallbackCustomTabs == null ? Collections.emptyList() : fallbackCustomTabs;
    }
}

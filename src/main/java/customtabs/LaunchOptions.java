/*
 * Gathers the Custom Tabs launch options in final fields: color schemes, toolbar and button
 * toggles, share state, close button, animations, browser choice and partial-sheet sizing.
 */
package customtabs;

import com.it_nomads.fluttersecurestorage.ciphers.ColorSchemes;

import common.PartialOptions;

import options.BrowserOptions;

import settings.CloseButtonSettings;

/** The Custom Tabs options sent from the Dart side; null means not given. */
public class LaunchOptions {
    public final ColorSchemes colorSchemes;
    /**
     * Boxed types keep three states, so an option the caller left unset is told apart from false
     * or 0.
     */
    public final Boolean urlBarHidingEnabled;
    public final Integer shareState;
    public final Boolean showTitle;
    public final Boolean instantAppsEnabled;
    public final Boolean bookmarksButtonEnabled;
    public final Boolean downloadButtonEnabled;
    public final Boolean shareIdentityEnabled;
    public final CloseButtonSettings closeButton;
    /**
     * AnimationOptions has public mutable fields, so its values can still change after this object
     * is built.
     */
    public final AnimationOptions animations;
    public final BrowserOptions browser;
    /**
     * Holds the bottom-sheet and side-sheet sizing; PartialOptions gives its sizes in dp.
     */
    public final PartialOptions partial;

    /**
     * Stores each argument in its matching field, with no checks or defaults applied.
     */
    public LaunchOptions(ColorSchemes colorSchemes, Boolean urlBarHidingEnabled, Integer shareState, Boolean showTitle,
            Boolean instantAppsEnabled, Boolean bookmarksButtonEnabled, Boolean downloadButtonEnabled,
            Boolean shareIdentityEnabled, CloseButtonSettings closeButton, AnimationOptions animations,
            BrowserOptions browser, PartialOptions partial) {
        this.colorSchemes = colorSchemes;
        this.urlBarHidingEnabled = urlBarHidingEnabled;
        this.shareState = shareState;
        this.showTitle = showTitle;
        this.instantAppsEnabled = instantAppsEnabled;
        this.bookmarksButtonEnabled = bookmarksButtonEnabled;
        this.downloadButtonEnabled = downloadButtonEnabled;
        this.shareIdentityEnabled = shareIdentityEnabled;
        this.closeButton = closeButton;
        this.animations = animations;
        this.browser = browser;
        this.partial = partial;
    }
}

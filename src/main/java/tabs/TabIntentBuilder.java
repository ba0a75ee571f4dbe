/*
 * Assembles a Custom Tabs launch: the constructor may pin the intent to one browser package,
 * setters add colour and height extras, and build folds the fields into the intent and pairs it
 * with start options. build fills and returns the builder's single intent, so calling it twice
 * repeats the work on the same object.
 */
package tabs;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder;

import settings.CloseButtonSettings;

/** Builds a Custom Tabs VIEW intent; the caller fills the intent and the public fields, then calls build. */
public class TabIntentBuilder {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);
    public Bundle defaultColorSchemeParams;
    public int shareState;
    public boolean instantAppsEnabled = true;
    public boolean shareIdentityEnabled;
    public ActivityOptions startAnimations;
    /**
     * Made on the first setColorSchemeParams call; build adds the array only if one exists.
     */
    private SparseArray<Bundle> colorSchemeParams;

    /** With a session (X: the browser's ComponentName) the intent goes to that browser. */
    public TabIntentBuilder(SlotHolder session) {
        if (session != null) {
            intent.setPackage(((ComponentName) session.first).getPackageName());
        }
    }

    public void setColorSchemeParams(int colorScheme, SlotHolder params) {
        if (colorSchemeParams == null) {
            colorSchemeParams = new SparseArray<>();
        }
        // A second call for the same scheme replaces its earlier bundle.
        colorSchemeParams.put(colorScheme, params.toColorBundle());
    }

    public void setInitialActivityHeightPx(int heightPx, int resizeBehavior) {
        intent.putExtra("androidx.browser.customtabs.extra.INITIAL_ACTIVITY_HEIGHT_PX", heightPx);
        intent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_HEIGHT_RESIZE_BEHAVIOR", resizeBehavior);
    }

    /** The intent (primary) and the start animation bundle or null (secondary). */
    public CloseButtonSettings build() {
        Bundle extras = new Bundle();
        // Put even when null: the session extra's presence is what marks a VIEW intent as a Custom
        // Tabs request.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        if (colorSchemeParams != null) {
            extras.putSparseParcelableArray("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS", colorSchemeParams);
        }
        if (defaultColorSchemeParams != null) {
            extras.putAll(defaultColorSchemeParams);
        }
        // Merged before the two extras below, so those win if defaultColorSchemeParams holds the
        // same keys.
        intent.putExtras(extras);
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", instantAppsEnabled);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", shareState);
        // From API 34 an ActivityOptions is made if none was set, so the share-identity flag can
        // be applied; below that, without startAnimations the second value is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (startAnimations == null) {
                startAnimations = ActivityOptions.makeBasic();
            }
            startAnimations.setShareIdentityEnabled(shareIdentityEnabled);
        }
        return new CloseButtonSettings(intent, startAnimations == null ? null : startAnimations.toBundle(), 0, false);
    }
}

// Stand-in for Sentry's buffered replay capture, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.android.replay.capture;

import io.sentry.IScope;

public class BufferCaptureStrategy {
    public String currentReplayId;

    public static void setReplayId(BufferCaptureStrategy strategy, IScope scope) {
        scope.setReplayId(strategy.currentReplayId);
    }
}

// Stand-in for the Sentry Flutter replay recorder, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.flutter;

import io.sentry.IScope;

import replay.ReplayRecorderState;

public class SentryFlutterReplayRecorder {
    /** The recorder buffers while the scope has no replay id. */
    public static void updateBuffering(ReplayRecorderState state, IScope scope) {
        state.buffering = scope.getReplayId() == null;
    }
}

/*
 * Robolectric tests of ChannelHandler, where the integer passed beside the target selects which
 * behaviour the handler performs, so each test builds handlers of particular kinds and checks what
 * they do to recorders. Replies land in lists, Android log lines are read back from ShadowLog, and
 * camera frames, completers and Sentry scopes are small recording classes declared at the end of
 * the file. Logs are cleared before every test, so each log count starts from zero.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import capture.CaptureResultImageInfo;

import concurrent.FutureCompleter;

import core.CameraRegistry;
import core.CaptureResult;
import core.ExposureState;
import core.FocusState;
import core.WhiteBalanceState;

import image.CameraImage;
import image.ImageInfo;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.util.HintUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import outcome.Failure;
import outcome.NoValue;
import outcome.Outcome;

import plugin.ChannelError;
import plugin.InstanceReference;
import plugin.KeyEventResponse;
import plugin.ProxyApi;
import plugin.ProxyTask;
import plugin.StringProxyTask;

import replay.ReplayRecorderState;

/**
 * Robolectric supplies android.util.Log and org.json, so log output can be captured and JSON
 * replies built.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    @Before
    public void clearLogs() {
        // Without this, lines logged by an earlier test would skew the tag counts below.
        ShadowLog.clear();
    }

    @Test
    public void keyEventReplyGivesHandledOnce() throws Exception {
        List<Boolean> answers = new ArrayList<>();
        // The method reference makes the list the callback, so each handled flag reported is
        // appended in order.
        KeyEventResponse response = new KeyEventResponse(answers::add);
        // Kind 1 reads the handled field of a JSON reply and passes it on, here true.
        new ChannelHandler(response, 1).onMessage(new JSONObject("{\"handled\":true}"));
        assertEquals(Arrays.asList(true), answers);
        // A null reply is reported as not handled and, as the next line checks, logs nothing.
        new ChannelHandler(response, 1).onMessage(null);
        assertTrue(ShadowLog.getLogsForTag("KeyEventChannel").isEmpty());
        // An object without the handled key also gives false, but this time one KeyEventChannel
        // line is logged.
        new ChannelHandler(response, 1).onMessage(new JSONObject("{}"));
        assertEquals(Arrays.asList(true, false, false), answers);
        assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size());
    }

    @Test
    public void pigeonReplyBecomesOutcome() {
        List<Outcome> outcomes = new ArrayList<>();
        // Kind 16 with an empty list succeeds with NoValue.INSTANCE.
        new ChannelHandler((plugin.ResultCallback) outcomes::add, 16).onMessage(Collections.emptyList());
        // A three-element list becomes a Failure holding a ChannelError built from code, message
        // and details.
        new ChannelHandler((plugin.ResultCallback) outcomes::add, 17).onMessage(Arrays.asList("code", "message", "details"));
        // A reply that is not a list is a failed connection; for kind 24 the message names the
        // FlutterAssetManager pigeon_newInstance channel.
        new ChannelHandler((plugin.ResultCallback) outcomes::add, 24).onMessage("no list");
        // Kind 99 with null still gives a channel failure, its message naming a PermissionRequest
        // channel.
        new ChannelHandler((plugin.ResultCallback) outcomes::add, 99).onMessage(null);
        // Each call answers exactly once, whatever its kind or reply.
        assertEquals(4, outcomes.size());
        assertSame(NoValue.INSTANCE, outcomes.get(0).value);
        ChannelError error = (ChannelError) ((Failure) outcomes.get(1).value).exception;
        assertEquals("code", error.code);
        assertEquals("message", error.message);
        assertEquals("details", error.details);
        ChannelError missing = (ChannelError) ((Failure) outcomes.get(2).value).exception;
        // channel-error is the code used when the reply is not a list.
        assertEquals("channel-error", missing.code);
        assertEquals("Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.", missing.message);
        assertTrue(((ChannelError) ((Failure) outcomes.get(3).value).exception).message.contains(".PermissionRequest."));
    }

    @Test
    public void removeStrongReferenceFailureOnlyLogs() {
        // Kind 15 acts for instance 42; its failures go only to the log, not to any callback.
        ChannelHandler handler = new ChannelHandler(new InstanceReference(42L), 15);
        // A one-element list holding null is the success reply and logs nothing.
        handler.onMessage(Arrays.asList((Object) null));
        assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty());
        // An error list and a null reply each add one PigeonProxyApiRegistrar line; the second
        // one's message names identifier 42.
        handler.onMessage(Arrays.asList("code", "message", null));
        handler.onMessage(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar");
        assertEquals(2, logs.size());
        assertEquals("Failed to remove Dart strong reference with identifier: 42", logs.get(1).msg);
    }

    @Test
    public void dartCallRunsTaskAndReplies() {
        ProxyApi.Registrar registrar = new ProxyApi.Registrar();
        ProxyApi api = new ProxyApi(registrar);
        List<Object> tasks = new ArrayList<>();
        List<Object> replies = new ArrayList<>();
        // Records each identifier and task, and throws for ids 2 and 3 so both error reply forms
        // are seen.
        registrar.instanceManager = (plugin.InstanceExecutor) (id, task) -> {
            tasks.add(id);
            tasks.add(task);
            if (id == 2L) {
                throw new ChannelError("bad", "no instance", 7);
            }
            if (id == 3L) {
                throw new IllegalArgumentException("wrong", new RuntimeException("root"));
            }
        };
        // Kind 22 wraps the call in a plain ProxyTask; kind 5 also reads the second list item into
        // a StringProxyTask.
        new ChannelHandler(api, 22).onCall(Arrays.asList(1L), replies::add);
        new ChannelHandler(api, 5).onCall(Arrays.asList(1L, "value"), replies::add);
        new ChannelHandler(api, 22).onCall(Arrays.asList(2L), replies::add);
        new ChannelHandler(api, 5).onCall(Arrays.asList(3L, "value"), replies::add);

        // A call that ran without error replies with a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), replies.get(0));
        assertEquals(Arrays.asList((Object) null), replies.get(1));
        // A thrown ChannelError is replied as its code, message and details, in that order.
        assertEquals(Arrays.asList("bad", "no instance", 7), replies.get(2));
        // Any other exception replies with its simple class name, its toString, and a details
        // string giving the cause and stack trace.
        List<?> other = (List<?>) replies.get(3);
        assertEquals("IllegalArgumentException", other.get(0));
        assertEquals("java.lang.IllegalArgumentException: wrong", other.get(1));
        assertTrue(((String) other.get(2)).startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: "));
        // tasks holds id and task pairs, so index 1 is the first call's task and index 3 the
        // second's.
        assertEquals(1L, tasks.get(0));
        assertFalse(tasks.get(1) instanceof StringProxyTask);
        assertSame(api, ((ProxyTask) tasks.get(1)).api);
        assertEquals("value", ((StringProxyTask) tasks.get(3)).value);
    }

    @Test(expected = NullPointerException.class)
    public void dartCallWithoutIdSendsNoReply() {
        // A null identifier throws NullPointerException out of onCall before any reply; a reply
        // would raise AssertionError instead and fail the test.
        new ChannelHandler(new ProxyApi(new ProxyApi.Registrar()), 5).onCall(Arrays.asList(null, "v"), reply -> {
            throw new AssertionError("no reply expected");
        });
    }

    @Test
    public void cameraBufferKeepsNewestThreeSettledFrames() {
        CaptureBufferControl control = new CaptureBufferControl();
        // Kind 0 on a CaptureBufferControl feeds each available image into the control's buffer.
        ChannelHandler handler = new ChannelHandler(control, 0);
        List<Frame> frames = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each frame is settled: focus PASSIVE_FOCUSED and exposure CONVERGED.
            Frame frame = new Frame(settled(FocusState.PASSIVE_FOCUSED, ExposureState.CONVERGED));
            frames.add(frame);
            handler.onImageAvailable(() -> frame);
        }
        // The buffer is newest first and holds three, so frames 4, 3 and 2 remain while 0 and 1
        // were closed as they fell out.
        assertEquals(Arrays.asList(frames.get(4), frames.get(3), frames.get(2)), new ArrayList<>((ArrayDeque<?>) control.buffer.third));
        assertTrue(frames.get(0).closed && frames.get(1).closed);
        assertFalse(frames.get(2).closed);

        Frame searching = new Frame(settled(FocusState.SEARCHING, ExposureState.CONVERGED));
        Frame unconverged = new Frame(settled(FocusState.LOCKED_FOCUSED, ExposureState.SEARCHING));
        Frame plain = new Frame(new ImageInfo() { });
        // Frames still searching focus, with exposure not converged, or without capture-result
        // info are closed at once and leave the buffer as it was; a null image changes nothing.
        handler.onImageAvailable(() -> searching);
        handler.onImageAvailable(() -> unconverged);
        handler.onImageAvailable(() -> plain);
        handler.onImageAvailable(() -> null);
        assertTrue(searching.closed && unconverged.closed && plain.closed);
        assertEquals(3, ((ArrayDeque<?>) control.buffer.third).size());
        assertSame(frames.get(4), ((ArrayDeque<?>) control.buffer.third).peekFirst());

        // If acquiring the image throws, the handler logs under CXCP instead of letting the
        // exception out.
        handler.onImageAvailable(() -> {
            throw new IllegalStateException("closed queue");
        });
        assertEquals("Failed to acquire latest image", ShadowLog.getLogsForTag("CXCP").get(0).msg);
    }

    @Test
    public void completerFollowsJobEnd() {
        RecordingCompleter done = new RecordingCompleter();
        RecordingCompleter cancelled = new RecordingCompleter();
        RecordingCompleter failed = new RecordingCompleter();
        RuntimeException failure = new RuntimeException("job failed");
        // A job ending with null completes with set(null); attachCompleter returns the tag
        // Job.asListenableFuture.
        assertEquals("Job.asListenableFuture", new ChannelHandler((jobs.BackgroundJob) h -> h.invoke(null), 0).attachCompleter(done));
        // A CancellationException cancels the completer; any other throwable goes to setException.
        new ChannelHandler((jobs.BackgroundJob) h -> h.invoke(new CancellationException()), 0).attachCompleter(cancelled);
        new ChannelHandler((jobs.BackgroundJob) h -> h.invoke(failure), 0).attachCompleter(failed);
        assertEquals(Arrays.asList("set:null"), done.calls);
        assertEquals(Arrays.asList("cancelled"), cancelled.calls);
        assertEquals(Arrays.asList("exception:" + failure), failed.calls);

        CameraRegistry registry = new CameraRegistry();
        // With a CameraRegistry (kind 2) the tag is CameraRepository-deinit, and the later
        // completer replaces the earlier as deinitCompleter.
        assertEquals("CameraRepository-deinit", new ChannelHandler(registry, 2).attachCompleter(done));
        new ChannelHandler(registry, 2).attachCompleter(failed);
        assertSame(failed, registry.deinitCompleter);
    }

    @Test
    public void scopeCallbacksActOnScope() {
        RecordingScope scope = new RecordingScope();
        ITransaction transaction = new ITransaction() { };
        scope.transaction = transaction;
        SentryGestureListener listener = new SentryGestureListener();
        listener.activeTransaction = transaction;
        // Kind 3 clears the scope's transaction when it matches the listener's active one, as it
        // does here.
        new ChannelHandler(listener, 3).run(scope);
        assertNull(scope.transaction);

        ITransaction[] slot = new ITransaction[1];
        scope.transaction = transaction;
        // Kind 4 copies the scope's transaction into slot 0 of the array.
        new ChannelHandler(slot, 4).run(scope);
        assertSame(transaction, slot[0]);

        BufferCaptureStrategy buffer = new BufferCaptureStrategy();
        buffer.currentReplayId = "buffer-replay";
        // Kind 5 sets the scope's replay id to the buffer strategy's current id; kind 8 then sees
        // an id set and makes buffering false.
        new ChannelHandler(buffer, 5).run(scope);
        assertEquals("buffer-replay", scope.replayId);
        ReplayRecorderState state = new ReplayRecorderState();
        new ChannelHandler(state, 8).run(scope);
        assertFalse(state.buffering);

        // A SessionCaptureStrategy (kind 6) leaves the scope with a null replay id, after which
        // kind 8 makes buffering true.
        new ChannelHandler(new SessionCaptureStrategy(), 6).run(scope);
        assertNull(scope.replayId);
        new ChannelHandler(state, 8).run(scope);
        assertTrue(state.buffering);

        // Kind 7 with a string removes the scope's contexts under that key.
        new ChannelHandler("flutter_context", 7).run(scope);
        assertEquals(Arrays.asList("flutter_context"), scope.removedContexts);

        PropagationContext context = new PropagationContext();
        // Kind 0 with a PropagationContext installs that very object on the scope.
        new ChannelHandler(context, 0).run(scope);
        assertSame(context, scope.propagationContext);
    }

    @Test
    public void newTraceGivesScopeFreshContext() {
        RecordingScope scope = new RecordingScope();
        PropagationContext old = new PropagationContext();
        // Kind 0 on a scope, used as a consumer, installs a context other than the one passed in.
        new ChannelHandler(scope, 0).accept(old);
        assertNotNull(scope.propagationContext);
        assertNotSame(old, scope.propagationContext);
    }

    @Test
    public void hintFallbackLogsOrHandsOn() {
        List<String> logged = new ArrayList<>();
        // Kind 9 with a logger reports a hint of the wrong type as "<actual class> is not
        // <expected class>".
        new ChannelHandler((io.sentry.ILogger) (format, args) -> logged.add(String.format(format, args)), 9).accept("hint", Integer.class);
        assertEquals(Arrays.asList("java.lang.String is not java.lang.Integer"), logged);
        List<Object> consumed = new ArrayList<>();
        // Kind 1 with a nullable consumer hands a null hint on instead of logging it.
        new ChannelHandler((HintUtils.SentryNullableConsumer) consumed::add, 1).accept(null, Integer.class);
        assertEquals(Arrays.asList((Object) null), consumed);
    }

    /**
     * Frame info from a capture result with the given focus and exposure; white balance is always
     * CONVERGED.
     */
    private static CaptureResultImageInfo settled(FocusState focus, ExposureState exposure) {
        return new CaptureResultImageInfo(new CaptureResult() {
            @Override
            public FocusState getFocusState() {
                return focus;
            }

            @Override
            public ExposureState getExposureState() {
                return exposure;
            }

            @Override
            public WhiteBalanceState getWhiteBalanceState() {
                return WhiteBalanceState.CONVERGED;
            }
        });
    }

    /**
     * A camera image that records whether the handler closed it.
     */
    private static final class Frame implements CameraImage {
        final ImageInfo info;
        boolean closed;

        Frame(ImageInfo info) {
            this.info = info;
        }

        @Override
        public ImageInfo getImageInfo() {
            return info;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    /**
     * Records each completion call as text such as set:null, so tests compare the kind and order
     * of calls.
     */
    private static final class RecordingCompleter implements FutureCompleter {
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean set(Object value) {
            return calls.add("set:" + value);
        }

        @Override
        public boolean setException(Throwable error) {
            return calls.add("exception:" + error);
        }

        @Override
        public boolean setCancelled() {
            return calls.add("cancelled");
        }
    }

    /**
     * A scope keeping just the state the handler's callbacks touch, so tests can read it back.
     */
    private static final class RecordingScope implements IScope {
        ITransaction transaction;
        String replayId;
        PropagationContext propagationContext;
        final List<String> removedContexts = new ArrayList<>();

        @Override
        public ITransaction getTransaction() {
            return transaction;
        }

        @Override
        public void clearTransaction() {
            transaction = null;
        }

        @Override
        public String getReplayId() {
            return replayId;
        }

        @Override
        public void setReplayId(String replayId) {
            this.replayId = replayId;
        }

        @Override
        public void removeContexts(String key) {
            removedContexts.add(key);
        }

        @Override
        public void setPropagationContext(PropagationContext context) {
            propagationContext = context;
        }
    }
}

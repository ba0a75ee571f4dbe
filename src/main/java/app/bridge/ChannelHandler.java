/*
 * Routes one object through several callback interfaces, with an integer mode choosing what each
 * interface method does with a stored target. Camera frames arriving through onImageAvailable are
 * filtered on focus, exposure and white-balance state, and accepted frames are kept in a small
 * deque of recent images. Platform-channel replies become success or ChannelError outcomes for a
 * callback. Incoming calls run a task against an instance manager and are answered with a
 * list-encoded result or error. The remaining paths hand the target to Sentry scope, hint and
 * tracing helpers, or attach a future completer to a job or a camera registry.
 */
package app.bridge;

import android.util.Log;

import capture.CaptureResultImageInfo;

import collections.ListUtils;

import concurrent.FutureCompleter;
import concurrent.FutureResolver;

import core.CameraRegistry;
import core.CaptureResult;
import core.CompletionForwarder;
import core.ExposureState;
import core.FocusState;
import core.ImageAvailableListener;
import core.ImageQueue;
import core.KeyEventCallback;
import core.WhiteBalanceState;

import image.CameraImage;
import image.ImageInfo;

import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.flutter.SentryFlutterReplayRecorder;
import io.sentry.util.HintUtils;
import io.sentry.util.TracingUtils;

import java.util.ArrayDeque;
import java.util.List;

import jobs.BackgroundJob;

import messaging.MessageHandler;
import messaging.MessageReply;

import org.json.JSONException;
import org.json.JSONObject;

import outcome.Failure;
import outcome.NoValue;
import outcome.Outcome;

import plugin.ChannelError;
import plugin.InstanceExecutor;
import plugin.InstanceReference;
import plugin.KeyEventResponse;
import plugin.ProxyApi;
import plugin.ProxyTask;
import plugin.ResultCallback;
import plugin.StringProxyTask;

import replay.ReplayRecorderState;

import ui.CloseButtonSettings;

import util.CollectionUtils;
import util.StreamLog;

/** Shared callback implementation; {@code mode} selects which behaviour applies to {@code target}. */
public final class ChannelHandler implements FutureResolver, MessageReply, ScopeCallback, HintUtils.SentryHintFallback, Scope.IWithPropagationContext, ImageAvailableListener, MessageHandler {
    /**
     * Only the methods that switch on it read this value, and each one reads it on its own terms,
     * so an unlisted value falls into that method's default branch. onImageAvailable and
     * accept(PropagationContext) ignore it.
     */
    public final int mode;
    /**
     * Its runtime type must match what the chosen branch casts it to. Each branch casts without
     * checking first.
     */
    public final Object target;

    /**
     * Neither argument is checked here. A target that does not match the mode shows up later as a
     * ClassCastException in whichever method casts it.
     */
    public ChannelHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object hint, Class expected) {
        // Mode 9 hands target to HintUtils.logWrongType as an ILogger. Every other mode casts it to
        // SentryNullableConsumer for HintUtils.acceptHint.
        switch (mode) {
            case 9:
                HintUtils.logWrongType((ILogger) target, hint, expected);
                return;
            default:
                HintUtils.acceptHint((HintUtils.SentryNullableConsumer) target, hint, expected);
                return;
        }
    }

    /**
     * This path ignores mode and requires a CaptureBufferControl target. Each callback acquires at
     * most one image and then either closes it or pushes it into the control's buffer.
     */
    @Override
    public final void onImageAvailable(ImageQueue imageQueue) {
        try {
            CaptureBufferControl control = (CaptureBufferControl) this.target;
            // getClass serves as a null check: a null queue throws NullPointerException here, and
            // the outer catch rethrows it unchanged.
            imageQueue.getClass();
            try {
                // An IllegalStateException anywhere in this inner try, acquisition included, is
                // swallowed and at most logged. Other throwables reach the outer catch.
                CameraImage image = imageQueue.acquireLatestImage();
                // A null image means nothing was acquired, so the callback returns without
                // touching the buffer.
                if (image != null) {
                    com.it_nomads.fluttersecurestorage.ciphers.SlotHolder buffer = control.buffer;
                    buffer.getClass();
                    CaptureResult captureResult = null;
                    ImageInfo imageInfo = image.getImageInfo();
                    // Only a CaptureResultImageInfo carries a capture result. Any other ImageInfo
                    // leaves captureResult null, which the check below treats as not ready.
                    if (imageInfo instanceof CaptureResultImageInfo) {
                        captureResult = ((CaptureResultImageInfo) imageInfo).captureResult;
                    }
                    // Frames without settled focus and converged capture states are closed instead of buffered
                    if (captureResult == null
                            || (captureResult.getFocusState() != FocusState.LOCKED_FOCUSED
                                    && captureResult.getFocusState() != FocusState.PASSIVE_FOCUSED)
                            || captureResult.getExposureState() != ExposureState.CONVERGED
                            || captureResult.getWhiteBalanceState() != WhiteBalanceState.CONVERGED) {
                        ((io.sentry.android.core.performance.Marker) buffer.second).getClass();
                        // The rejected frame is closed here and never enters the deque. This path
                        // dereferences buffer.second first, so buffer.second has to be set.
                        image.close();
                        return;
                    }
                    // Stays null unless the deque already held the limit before this insert.
                    Object evicted = null;
                    // The size check and the addFirst run under the same lock on buffer.first, so
                    // concurrent callbacks cannot both pass the check against a stale count. The
                    // limit compared against is 3 held images.
                    synchronized (buffer.first) {
                        // Example: with 3 images held, one is polled and then the new one is added
                        // first, so the count returns to 3. With 2 held, nothing is polled and the
                        // count becomes 3. Newest images go to the front.
                        if (((ArrayDeque) buffer.third).size() >= 3) {
                            evicted = buffer.pollOldest();
                        }
                        ((ArrayDeque) buffer.third).addFirst(image);
                    }
                    // The evicted image is closed after the lock is released, which keeps the
                    // locked section short. It is closed only when buffer.second is non-null and
                    // buffer.pollOldest() returned something.
                    if (((io.sentry.android.core.performance.Marker) buffer.second) != null && evicted != null) {
                        ((CameraImage) evicted).close();
                        return;
                    }
                    return;
                }
                return;
            } catch (IllegalStateException e) {
                // Whether anything is logged depends on StreamLog.isLoggable(). Either way the
                // exception is dropped and the callback returns normally.
                if (StreamLog.isLoggable()) {
                    Log.e("CXCP", "Failed to acquire latest image");
                    return;
                }
                return;
            }
        } catch (Throwable th) {
            // The original throwable is rethrown unwrapped, so checked exceptions escape without a
            // throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Each mode interprets the reply to one outgoing message, and each branch returns right after
     * handling it.
     */
    @Override
    public final void onMessage(Object reply) {
        switch (mode) {
            // Mode 1 reads the handled flag from the reply. A null reply or a JSONException leaves
            // handled false, and the key-event callback is invoked in every case.
            case 1: {
                KeyEventResponse response = (KeyEventResponse) target;
                boolean handled = false;
                if (reply != null) {
                    try {
                        // A non-null reply must be a JSONObject. Any other type throws a
                        // ClassCastException, which this catch does not handle.
                        handled = ((JSONObject) reply).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((KeyEventCallback) response.callback).onKeyEventHandled(handled);
                return;
            }
            // Mode 15 only logs, and no callback is invoked. It builds the Failure and logs the
            // identifier for an error list or an unreachable channel. A List of one or fewer
            // entries does nothing.
            case 15: {
                long identifier = ((InstanceReference) target).identifier;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        // Error lists are read as code, message and details at indexes 0 to 2, so
                        // an error reply needs three entries.
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        new Failure(error);
                        Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
                    }
                } else {
                    // A reply that is not a List, including null, is treated as an unreachable
                    // channel.
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.", "");
                    new Failure(error);
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
                }
                return;
            }
            // Modes 16 to 21 and 23 to 26 share this shape with the default branch, and only the
            // channel name in the unreachable message differs. A List longer than one is an error
            // triple, a shorter List is success, and anything else means the channel could not be
            // reached.
            case 16: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        // Example: ["bad-arg", "Missing id", null] has size 3, so the callback
                        // receives a Failure carrying that ChannelError. [null] or an empty list
                        // has size at most 1, so it yields NoValue.
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    // Null or a non-List reply yields a channel-error Failure rather than an
                    // exception, so the callback still fires exactly once.
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 17: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 18: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 19: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 20: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 21: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 23: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 24: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 25: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            case 26: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
            // Any mode without its own case above, such as 0, 2 or 22, lands here and casts target
            // to ResultCallback.
            default: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        ChannelError error = new ChannelError((String) list.get(0), (String) list.get(1), (String) list.get(2));
                        callback.invoke(new Outcome(new Failure(error)));
                    } else {
                        callback.invoke(new Outcome(NoValue.INSTANCE));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PermissionRequest.pigeon_newInstance'.", "");
                    callback.invoke(new Outcome(new Failure(error)));
                }
                return;
            }
        }
    }

    /**
     * Decodes the argument list, runs a task against the instance with that identifier, and
     * replies once whether execute returns or throws. Failures before the try, such as a null or
     * mistyped argument, propagate without any reply.
     */
    @Override
    public final void onCall(Object message, CloseButtonSettings reply) {
        switch (mode) {
            // Mode 22 expects [identifier] and runs a ProxyTask. Every other mode expects
            // [identifier, value] and runs a StringProxyTask.
            case 22: {
                ProxyApi api = (ProxyApi) target;
                // getClass rejects a null message and, below, a null identifier with a
                // NullPointerException before any reply is sent.
                message.getClass();
                Object idArg = ((List) message).get(0);
                idArg.getClass();
                // The identifier must arrive as a Long. Any other boxed type throws
                // ClassCastException.
                long identifier = ((Long) idArg).longValue();
                List response;
                try {
                    ((InstanceExecutor) api.registrar.instanceManager).execute(identifier, new ProxyTask(api));
                    // Success is a one-element list holding null. This matches the convention
                    // onMessage applies, where a List of at most one entry counts as success.
                    response = CollectionUtils.listOf(null);
                } catch (Throwable th) {
                    if (th instanceof ChannelError) {
                        ChannelError error = (ChannelError) th;
                        // A ChannelError keeps its own code, message and details, giving a
                        // three-entry error list.
                        response = ListUtils.listOf(new Object[]{error.code, error.message, error.details});
                    } else {
                        // Other throwables become [simple class name, toString, cause plus stack
                        // trace]. For example, an IllegalArgumentException yields
                        // "IllegalArgumentException" as the first entry.
                        response = ListUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
                    }
                }
                // Reached both after success and after any throwable caught above, so the caller
                // always gets exactly one answer once execution has started.
                reply.reply(response);
                return;
            }
            default: {
                ProxyApi api = (ProxyApi) target;
                message.getClass();
                List args = (List) message;
                Object idArg = args.get(0);
                idArg.getClass();
                long identifier = ((Long) idArg).longValue();
                // The second argument must be a non-null String. getClass rejects null before the
                // cast.
                Object valueArg = args.get(1);
                valueArg.getClass();
                String value = (String) valueArg;
                List response;
                try {
                    ((InstanceExecutor) api.registrar.instanceManager).execute(identifier, new StringProxyTask(value, api));
                    response = CollectionUtils.listOf(null);
                } catch (Throwable th) {
                    if (th instanceof ChannelError) {
                        ChannelError error = (ChannelError) th;
                        response = ListUtils.listOf(new Object[]{error.code, error.message, error.details});
                    } else {
                        response = ListUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
                    }
                }
                reply.reply(response);
                return;
            }
        }
    }

    /**
     * Hands the completer to whatever will finish the future and returns a fixed string naming
     * that source.
     */
    @Override
    public final Object attachCompleter(FutureCompleter completer) {
        switch (mode) {
            case 0:
                ((BackgroundJob) target).onCompletion(new CompletionForwarder(completer, 2));
                return "Job.asListenableFuture";
            default:
                // Any other mode treats target as a CameraRegistry.
                CameraRegistry registry = (CameraRegistry) target;
                // The completer is stored under registry.lock so that code reading deinitCompleter
                // under the same lock sees it. A second call replaces the earlier completer.
                synchronized (registry.lock) {
                    registry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
        }
    }

    /**
     * Modes 3 to 8 each pass target and scope to one static helper. Any other mode falls to the
     * default and casts target to PropagationContext.
     */
    @Override
    public final void run(IScope scope) {
        switch (mode) {
            case 3:
                SentryGestureListener.clearActiveTransaction((SentryGestureListener) target, scope);
                return;
            case 4:
                // Mode 4 expects an ITransaction array as its target.
                SentryGestureListener.readTransaction((ITransaction[]) target, scope);
                return;
            case 5:
                BufferCaptureStrategy.setReplayId((BufferCaptureStrategy) target, scope);
                return;
            case 6:
                SessionCaptureStrategy.setReplayId((SessionCaptureStrategy) target, scope);
                return;
            case 7:
                SentryFlutterPlugin.Companion.removeContexts((String) target, scope);
                return;
            case 8:
                SentryFlutterReplayRecorder.updateBuffering((ReplayRecorderState) target, scope);
                return;
            default:
                // The argument order is reversed here: scope comes first, then the target.
                TracingUtils.setPropagationContext(scope, (PropagationContext) target);
                return;
        }
    }

    /**
     * Ignores mode: target is always cast to IScope, and a new trace is started on it with the
     * given context.
     */
    @Override
    public final void accept(PropagationContext propagationContext) {
        TracingUtils.startNewTrace((IScope) target, propagationContext);
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original throwable is thrown as is. The
     * RuntimeException return type only lets callers write throw sneakyThrow(th), and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

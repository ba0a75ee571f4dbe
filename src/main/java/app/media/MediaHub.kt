/*
 * MediaHub is one class that plays many unrelated roles, and the integer kind fixed at
 * construction decides which one. Each secondary constructor picks a kind and fills holder and
 * delegate with the two objects that role needs. Methods then cast those fields to the types they
 * expect, so a method called on an instance built for another role fails with a
 * ClassCastException. The roles include driving a MediaPlayer, caching SoundPools, splitting
 * cipher work by input size, sending key events over a channel, resolving backend classes from
 * service metadata, opening cameras, answering share calls, composing flow collection, matching
 * motion events and registering primitive factories. collect, onFailure and onResult branch on
 * kind directly, while the other methods trust that the instance was built for them.
 */
package app.media

import actions.CollectAction
import actions.CompletionAction
import actions.StartAction
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.BaseBundle
import android.os.Build
import android.os.PowerManager
import android.os.Trace
import android.util.Log
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.lifecycle.CloseTask
import androidx.lifecycle.ViewModel
import audio.AudioLogger
import audio.AudioSettings
import callbacks.CallbackList
import camera.ManagerProvider
import cameras.CameraRegistry
import cameras.CameraSettings
import cameras.TraceNames
import capture.CaptureSessionStub
import capture.CaptureState
import channels.CallHandler
import channels.ChannelCall
import channels.ChannelResult
import ciphers.LongCipher
import ciphers.ShortCipher
import collectors.RefSink
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder
import compat.CameraManagerCompat28
import config.Settings
import crypto.BlockTransform
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import dualsurfaces.DualSurfaceProcessor
import embedding.KeyResponder
import embedding.MotionId
import errors.Failures
import flow.FlowOps
import flow.FlowSink
import flow.FlowSource
import flow.ForwardingSink
import flow.ThrowingSink
import flowsafety.AbortSignal
import flowsafety.CheckedSink
import futures.FutureListener
import inject.InstanceSource
import jobs.JobChecks
import keycodes.CharacterCombiner
import keyevents.KeyEventChannel
import keyevents.PendingResult
import keys.ContextHolder
import keys.KeyCallback
import lambdas.ErrorAction
import lambdas.ReplyAdapter
import lambdas.SourceFlow
import lambdas.ValueAction
import options.DetectorOptions
import plugins.PluginBinding
import primitives.FactoryKey
import primitives.FactoryRegistry
import primitives.PrimitiveFactory
import providers.LazyValue
import quirks.QuirkRegistry
import refs.ValueRef
import shared.Holder
import sharing.ShareSession
import sources.AudioSource
import states.DefaultState
import states.PrimaryState
import states.SecondaryState
import support.Initializer
import surfaces.OutputSpec
import surfaces.SurfaceOutput
import surfaces.SurfaceProcessor
import tasks.CallbackAdapter
import tasks.DeferredTask
import tasks.ResultSink
import threading.CameraThreads
import transport.TransportRequest
import upstream.UpstreamFlow
import util.Scope
import util.StateCells
import util.Startup
import util.StreamLog
import util.TargetNames
import util.Tracker
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.HashMap
import java.util.PriorityQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.ShortBufferException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass

// Shared holder whose behaviour is selected by [kind]; [holder] and [delegate] carry the per-kind state.
class MediaHub(
    @JvmField val kind: Int,
    z: Boolean,
) : PlayerBackend, FutureListener, CallHandler, FlowSource, InstanceSource, BlockTransform, KeyResponder {
    /**
     * The first per-role object; its type depends entirely on which constructor ran, and no method
     * checks it before casting.
     */
    @JvmField
    var holder: Any? = null

    /**
     * The second per-role object; for kind 17 it starts null and createBackend later replaces it
     * with the map of backend names.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Only kinds 3, 5, 6, 20 and 29 get explicit defaults here; every other kind falls to the else
     * branch and takes two entries from QuirkRegistry.current.
     */
    constructor(kind: Int) : this(kind, false) {
        when (kind) {
            3 -> {
                // Kind 3 starts with two empty maps, the same shape the FactoryRegistry
                // constructor builds, so register can cast holder to a HashMap.
                holder = HashMap<Any, Any>()
                delegate = HashMap<Any, Any>()
            }
            5 -> {
                holder = CaptureSessionStub()
                delegate = StateCells.create(DefaultState.INSTANCE)
            }
            6 -> {
                val state = CaptureState()
                state.value = StateCells.create(DefaultState.INSTANCE)
                holder = state
                // Kind 6 nests a fresh kind 5 hub as its delegate, so it carries its own capture
                // session stub and default state cell.
                delegate = MediaHub(5)
            }
            20 -> {
                holder = PrimaryState.INSTANCE
                delegate = SecondaryState.INSTANCE
            }
            29 -> {
                // removeEvent treats this array as events keyed by id and the queue as the pending
                // ids in ascending order.
                holder = LongSparseArray<Any>()
                delegate = PriorityQueue<Any>()
            }
            else -> {
                holder = QuirkRegistry.current.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                delegate = QuirkRegistry.current.get(PreviewGreenTintQuirk::class.java)
            }
        }
    }

    /**
     * The caller chooses the kind, and the pair must match what that kind's methods cast to,
     * because nothing here checks it.
     */
    constructor(holder: Any?, delegate: Any?, kind: Int) : this(kind, false) {
        this.holder = holder
        this.delegate = delegate
    }

    /**
     * The order is reversed on purpose: onFailure reads the target from holder as an OutputSpec,
     * and onResult reads the processor from delegate.
     */
    constructor(processorHolder: Any?, spec: OutputSpec, kind: Int) : this(kind, false) {
        delegate = processorHolder
        holder = spec
    }

    constructor(options: DetectorOptions) : this(19, false) {
        delegate = Tracker()
        holder = options
        // Startup.init runs on every construction of this kind, including each call to the
        // companion's create.
        Startup.init()
    }

    constructor(settings: Settings) : this(24, false) {
        delegate = Tracker()
        holder = settings
        // Initializer.init likewise runs once per kind 24 instance built.
        Initializer.init()
    }

    constructor(sharedHolder: Holder, session: ShareSession) : this(8, false) {
        holder = sharedHolder
        delegate = session
    }

    constructor(audioPlayer: AudioPlayer) : this(0, false) {
        holder = audioPlayer
        // The player is built and all listeners are attached before anything can prepare it, so no
        // prepared, completion, seek or error event is missed; each listener is tied to the same
        // AudioPlayer.
        val player = MediaPlayer()
        player.setOnPreparedListener(PreparedListener(audioPlayer))
        player.setOnCompletionListener(CompletionListener(audioPlayer))
        player.setOnSeekCompleteListener(SeekCompleteListener(audioPlayer))
        player.setOnErrorListener(ErrorListener(audioPlayer))
        player.setOnBufferingUpdateListener(BufferingListener())
        // The initial attributes come from the player's settings at construction, and
        // configureAttributes can replace them later.
        player.setAudioAttributes(audioPlayer.settings.toAttributes())
        delegate = player
    }

    constructor(keyEventChannel: KeyEventChannel) : this(28, false) {
        // One combiner lives in delegate and is reused for every dispatchKey call on this
        // instance.
        delegate = CharacterCombiner()
        holder = keyEventChannel
    }

    constructor(scope: Scope, binding: PluginBinding, sink: ResultSink) : this(27, false) {
        holder = binding
        delegate = sink
    }

    constructor(registry: FactoryRegistry) : this(3, false) {
        // These are copies of the registry's maps, so later register calls change only this
        // instance's map and leave the registry's maps untouched.
        holder = HashMap(registry.primaryMap)
        delegate = HashMap(registry.secondaryMap)
    }

    constructor(context: Context) : this(17, false) {
        // A null delegate marks backend metadata as not yet read; createBackend fills it on its
        // first call.
        delegate = null
        holder = context
    }

    constructor(cameraRegistry: CameraRegistry, cameraSettings: CameraSettings) : this(26, false) {
        holder = cameraRegistry
        delegate = cameraSettings
    }

    constructor(source: FlowSource, function: Function2<*, *, *>) : this(14, false) {
        holder = source
        delegate = function
    }

    constructor(provider: ManagerProvider, threads: CameraThreads) : this(23, false) {
        holder = provider
        delegate = threads
    }

    constructor(logger: AudioLogger) : this(1, false) {
        holder = logger
        // The map from audio attributes to SoundPoolEntry starts empty and grows only through
        // loadSound.
        delegate = HashMap<Any, Any>()
    }

    companion object {
        @JvmField
        var instance: MediaHub? = null

        @JvmStatic
        fun create(): MediaHub = MediaHub(DetectorOptions())
    }

    override fun applyTo(source: AudioSource) {
        // The player is reset to its idle state first, because a MediaPlayer accepts a new data
        // source only while idle.
        reset()
        source.bind(delegate as MediaPlayer)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        ShortBufferException::class,
    )
    /**
     * The split looks only at the whole array length and ignores i1; for example, a 64-byte array
     * goes to holder's ShortCipher and a 65-byte array goes to delegate's LongCipher.
     */
    override fun doFinal(
        bs: ByteArray,
        i1: Int,
    ): ByteArray {
        // Short inputs and long inputs go to different implementations.
        if (bs.size <= 64) {
            return (holder as ShortCipher).doFinal(bs, i1)
        }
        return (delegate as LongCipher).doFinal(bs, i1)
    }

    override fun dispatchKey(
        event: KeyEvent,
        callback: KeyCallback,
    ) {
        val action = event.action
        // Only down and up events are encoded; any other action is answered as not handled at
        // once, so the caller is never left waiting.
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.onHandled(false)
            return
        }
        // The combined character is computed for both down and up events, using the code point
        // that includes the current modifiers.
        val character = (delegate as CharacterCombiner).combine(event.unicodeChar)
        val isKeyUp = action == KeyEvent.ACTION_UP
        val keyEventChannel = holder as KeyEventChannel
        // For forwarded events the callback is not called here; it travels through both adapters
        // into the channel send, so the handled result arrives when the channel replies.
        val reply = CallbackAdapter(callback, 24)
        val keyData: MutableMap<String, Any?> =
            HashMap<String, Any?>().apply {
                put("type", if (isKeyUp) "keyup" else "keydown")
                put("keymap", "android")
                put("flags", event.flags)
                // plainCodePoint ignores meta state while codePoint keeps it; for example, Shift
                // plus the a key gives 97 here and 65 below.
                put("plainCodePoint", event.getUnicodeChar(0))
                put("codePoint", event.unicodeChar)
                put("keyCode", event.keyCode)
                put("scanCode", event.scanCode)
                put("metaState", event.metaState)
                put("character", character.toString())
                put("source", event.source)
                put("deviceId", event.deviceId)
                put("repeatCount", event.repeatCount)
            }
        // The whole map is sent as one message, and the reply adapter routes the answer back to
        // the caller's callback.
        keyEventChannel.channel.send(keyData, ReplyAdapter(reply, 1))
    }

    override fun prepareAsync() {
        (delegate as MediaPlayer).prepareAsync()
    }

    override fun seekTo(msec: Int) {
        (delegate as MediaPlayer).seekTo(msec)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        (delegate as MediaPlayer).setVolume(leftVolume, rightVolume)
    }

    override fun get(): Any {
        val context = (holder as ContextHolder).context as Context
        val settings = (delegate as LazyValue).get()
        return TransportRequest(context, settings as Settings)
    }

    override val duration: Int?
        get() {
            val duration = (delegate as MediaPlayer).duration
            // MediaPlayer reports -1 when it has no duration to give, such as for a live stream,
            // and that is mapped to null.
            return if (duration == -1) null else duration
        }

    override fun setLooping(looping: Boolean) {
        (delegate as MediaPlayer).isLooping = looping
    }

    override fun configureAttributes(settings: AudioSettings) {
        val player = delegate as MediaPlayer
        player.setAudioAttributes(settings.toAttributes())
        if (settings.stayAwake) {
            // The wake mode is set with the application context taken from the host, and only when
            // stayAwake is on.
            val context = (holder as AudioPlayer).host.context
            // A partial wake lock keeps the CPU running during playback while the screen may turn off.
            player.setWakeMode(context.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        }
    }

    override val isEmpty: Boolean
        get() = (duration ?: 0) == 0

    /**
     * Each distinct AudioAttributes value gets its own SoundPool, and equality of the attributes
     * decides reuse; a repeat call with equal attributes does nothing.
     */
    fun loadSound(settings: AudioSettings) {
        val attributes = settings.toAttributes()
        val pools = delegate as HashMap<AudioAttributes, SoundPoolEntry>
        if (!pools.containsKey(attributes)) {
            // Each pool can play at most 32 streams at once, and it is logged through holder's
            // AudioLogger when created.
            val pool = SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(32).build()
            (holder as AudioLogger).log("Create SoundPool with $attributes")
            val entry = SoundPoolEntry(pool)
            // The load listener gets this hub and the entry, so load completions can be matched
            // back to the pool that produced them.
            pool.setOnLoadCompleteListener(LoadCompleteListener(this, entry))
            pools[attributes] = entry
        }
    }

    override val position: Int
        get() = (delegate as MediaPlayer).currentPosition

    override fun setSpeed(speed: Float) {
        val player = delegate as MediaPlayer
        // The current params are read, changed and written back, so fields other than speed, such
        // as pitch, keep their values.
        player.playbackParams = player.playbackParams.setSpeed(speed)
    }

    /**
     * Resolves a backend name to a factory instance, reading the discovery service's metadata only
     * on the first call and keeping the name map in delegate.
     */
    fun createBackend(name: String): CctBackendFactory? {
        if (delegate == null) {
            val context = holder as Context
            var applicationMetadata: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    applicationMetadata = null
                } else {
                    // GET_META_DATA is needed here; without it the returned service info carries
                    // no metaData bundle.
                    val serviceInfo = packageManager.getServiceInfo(ComponentName(context, TransportBackendDiscovery::class.java), PackageManager.GET_META_DATA)
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        applicationMetadata = null
                    } else {
                        applicationMetadata = serviceInfo.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                applicationMetadata = null
            }
            // Maps each backend name listed under a "backend:" key to the class name after the prefix.
            val foundBackends: Map<String, String> =
                if (applicationMetadata == null) {
                    Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                    Collections.emptyMap()
                } else {
                    val backends = HashMap<String, String>()
                    // For example, a key "backend:a.B" with the value " one, two ," maps both
                    // "one" and "two" to "a.B", and the empty last part is skipped.
                    for (key in applicationMetadata.keySet()) {
                        val value = applicationMetadata.get(key)
                        if (value is String && key.startsWith("backend:")) {
                            for (part in value.split(",")) {
                                // The trim drops every character at or below a space, including
                                // control characters.
                                val backendName = part.trim { it <= ' ' }
                                if (backendName.isNotEmpty()) {
                                    // When two keys list the same backend name, whichever key is
                                    // visited later wins, and the bundle's key order is not
                                    // defined.
                                    backends[backendName] = key.substring("backend:".length)
                                }
                            }
                        }
                    }
                    backends
                }
            // Even an empty map is stored, so a failed metadata read is not retried on later
            // calls.
            delegate = foundBackends
        }
        // An unlisted name returns null before any reflection is tried.
        val className = (delegate as Map<String, String>)[name] ?: return null
        try {
            // The class needs a no-argument constructor; getDeclaredConstructor finds one even if
            // it is not public, but newInstance then fails with IllegalAccessException, which is
            // logged below.
            return Class.forName(className).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        // Each caught reflection failure is logged and ends here with null.
        return null
    }

    fun createModel(modelClass: KClass<*>, key: String): ViewModel {
        val jClass = modelClass.java
        // The model class must have a no-argument constructor, or getDeclaredConstructor throws.
        return jClass.getDeclaredConstructor().newInstance() as ViewModel
    }

    /**
     * Handles a share call. The result is stored in the session and answered later rather than
     * here, except on failure, for an unknown method, or for non-map arguments, where no reply is
     * sent at all.
     */
    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        val session = delegate as ShareSession
        val arguments = call.arguments
        if (arguments is Map<*, *>) {
            val ready = session.ready
            // compareAndSet lets only one caller move the session from ready to busy atomically;
            // that caller takes the plain path.
            if (ready.compareAndSet(true, false)) {
                SharePlusPendingIntent.result = ""
                ready.set(false)
                session.callback = result as PendingResult
            } else {
                // A still-pending earlier call is answered with the unavailable marker before its
                // callback is replaced by this call's result.
                session.callback?.success("dev.fluttercommunity.plus/share/unavailable")
                SharePlusPendingIntent.result = ""
                ready.set(false)
                session.callback = result as PendingResult
            }
            try {
                // Only "share" is handled; every other method name gets notImplemented.
                if (call.method == "share") {
                    (holder as Holder).share(arguments)
                    return
                }
                (result as PendingResult).notImplemented()
                return
            } catch (e: Throwable) {
                // On failure the session goes back to ready and the stored callback is dropped,
                // because this result is answered with an error right here.
                ready.set(true)
                session.callback = null
                val message = e.message
                (result as PendingResult).error("Share failed", message, e)
                return
            }
        }
        io.sentry.FailureLog.log("Map arguments expected")
    }

    fun openCamera(cameraId: String, callback: CameraDevice.StateCallback) {
        // Any CameraAccessException from the traced open passes straight through to the caller.
        openCameraTraced(cameraId, callback)
    }

    @Throws(CameraAccessException::class)
    private fun openCameraTraced(cameraId: String, callback: CameraDevice.StateCallback) {
        val threads = delegate as CameraThreads
        val manager = (holder as ManagerProvider).get() as CameraManager
        // The trace section is named from the camera id plus "#openCamera", so each camera's open
        // time can be told apart.
        val sectionName = TraceNames.of(cameraId) + "#openCamera"
        try {
            Trace.beginSection(sectionName)
            // From API 28 the executor-based overload is used with the lazily created executor;
            // older versions use the handler from CameraThreads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CameraManagerCompat28.openCamera(manager, cameraId, threads.lazyExecutor.value as Executor, callback)
            } else {
                manager.openCamera(cameraId, callback, threads.handler())
            }
        } finally {
            // The section is ended in finally, so it closes even when openCamera throws.
            Trace.endSection()
        }
    }

    fun notifyConfigured(s1: String) {
        // Every registered session callback receives the same stub as its session, in list order.
        for (callback in (delegate as CallbackList).items as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigured(holder as CaptureSessionStub)
        }
    }

    fun notifyConfigureFailed(s1: String) {
        for (callback in (delegate as CallbackList).items as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigureFailed(holder as CaptureSessionStub)
        }
    }

    override fun release() {
        val player = delegate as MediaPlayer
        // The player is reset before release, so playback stops before its resources are freed.
        player.reset()
        player.release()
    }

    override fun reset() {
        (delegate as MediaPlayer).reset()
    }

    override fun start() {
        // Playback starts by applying the player's rate through setSpeed, because setting params
        // with a nonzero speed starts a prepared or paused MediaPlayer.
        setSpeed((holder as AudioPlayer).rate)
    }

    fun notifyClosed(s1: String) {
        for (callback in (delegate as CallbackList).items as List<CameraCaptureSession.StateCallback>) {
            callback.onClosed(holder as CaptureSessionStub)
        }
    }

    override fun stop() {
        (delegate as MediaPlayer).stop()
    }

    fun resetSession(s1: String) {
        // The callback's active flag and value are cleared before s1 is emitted, so anything
        // reacting to the emit sees a reset callback.
        val callback = holder as KeyCallback
        callback.active = false
        callback.value = null
        (delegate as LazyValue).emit(s1)
    }

    /**
     * Each kind from 11 to 15 adds one operator around an upstream source, and every other kind
     * maps values through the ValueAction in delegate.
     */
    override suspend fun collect(collector: FlowSink) {
        when (kind) {
            11 -> {
                // Runs the completion action after the upstream finishes, or with the failure cause.
                val action = delegate as CompletionAction
                try {
                    (holder as UpstreamFlow).collect(collector)
                } catch (e: Throwable) {
                    // On upstream failure the action runs with the cause, and then the original
                    // exception is rethrown, so the action cannot swallow it.
                    FlowOps.invokeSafely(ThrowingSink(e), action, e)
                    throw e
                }
                // On normal completion the action gets a checked sink and a null cause, and the
                // sink is released even if the action throws.
                val sink = CheckedSink(collector, coroutineContext)
                try {
                    action.invoke(sink, null)
                } finally {
                    sink.release()
                }
            }
            12 -> {
                // Runs the start action before collecting the upstream.
                val sink = CheckedSink(collector, coroutineContext)
                try {
                    (holder as StartAction).invoke(sink)
                } finally {
                    sink.release()
                }
                (delegate as FlowSource).collect(collector)
            }
            13 -> {
                // catchErrors returns the caught cause or null, and the error action runs only for
                // a non-null cause.
                val cause = FlowOps.catchErrors(holder as MediaHub, collector)
                if (cause != null) {
                    (delegate as ErrorAction).invoke(collector, cause)
                }
            }
            14 -> {
                (holder as FlowSource).collect(RefSink(ValueRef(), collector, delegate as Function2<*, *, *>))
            }
            15 -> {
                // Kind 15 stops collection early by throwing an AbortSignal tied to this sink;
                // signals owned by other sinks keep going up, and ensureActive then still reports
                // cancellation of the coroutine.
                val sink = ForwardingSink(delegate as CollectAction, collector, 0)
                try {
                    (holder as MediaHub).collect(sink)
                } catch (signal: AbortSignal) {
                    // Only an abort raised by this sink ends collection quietly.
                    if (signal.owner !== sink) {
                        throw signal
                    }
                    JobChecks.ensureActive(coroutineContext)
                }
            }
            else -> {
                (holder as SourceFlow).collect(ForwardingSink(collector, delegate as ValueAction))
            }
        }
    }

    /**
     * For example, with queued ids 3, 5 and 8, a request for 5 drops event 3, removes 5 from the
     * queue, returns event 5 and leaves 8; a request for 4 drops only 3 and returns whatever is
     * stored under 4.
     */
    fun removeEvent(motionId: MotionId): MotionEvent? {
        val id = motionId.id
        val events = holder as LongSparseArray<MotionEvent>
        val queue = delegate as PriorityQueue<Long>
        // Drops events older than the requested one.
        while (!queue.isEmpty() && queue.peek() < id) {
            events.remove(queue.poll())
        }
        if (!queue.isEmpty() && queue.peek() == id) {
            queue.poll()
        }
        val event = events.get(id)
        events.remove(id)
        return event
    }

    override fun pause() {
        (delegate as MediaPlayer).pause()
    }

    @Throws(GeneralSecurityException::class)
    fun register(factory: PrimitiveFactory?) {
        val factories = holder as HashMap<Any, Any>
        // A null factory reaches throwMissing at the end; a non-null one is stored under its key
        // type and primitive type pair.
        if (factory != null) {
            val key = FactoryKey(factory.keyType, factory.primitiveType)
            if (factories.containsKey(key)) {
                val existing = factories[key] as PrimitiveFactory
                // Equality is checked both ways, so a factory whose equals is not symmetric counts
                // as different, reaches Failures.raise and is not stored.
                if (existing.equals(factory) && factory.equals(existing)) {
                    return
                }
                Failures.raise(key, "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ")
                return
            }
            factories[key] = factory
            return
        }
        io.sentry.android.core.performance.Marker.throwMissing("primitive constructor must be non-null")
    }

    /**
     * Kind 7 logs under the single-surface node tag and every other kind under the dual-surface
     * tag, with the target read from holder in both cases.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {
            7 -> {
                val target = (holder as OutputSpec).target
                // Only target 2 with a cancellation gets the short message without the exception;
                // any other failure is logged with its cause and the described target.
                if (target == 2 && e is CancellationException) {
                    StreamLog.log("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    StreamLog.logCause("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + TargetNames.describe(target), e)
                }
            }
            else -> {
                val target = (holder as OutputSpec).target
                if (target == 2 && e is CancellationException) {
                    StreamLog.log("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    StreamLog.logCause("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + TargetNames.describe(target), e)
                }
            }
        }
    }

    /**
     * A released processor means the output is closed right away rather than submitted, so it is
     * not left open.
     */
    override fun onResult(value: Any?) {
        when (kind) {
            7 -> {
                val output = value as SurfaceOutput
                // Kind 7 takes its processor from the third slot of the delegate; other kinds read
                // it from the target field of a Holder.
                val processor = (delegate as SlotHolder).third as SurfaceProcessor
                if (processor.released.get()) {
                    output.close()
                } else {
                    // Submission happens only while the processor is not released. The CloseTask
                    // wrapper carries the same output into the submit call.
                    processor.submit(DeferredTask(processor, output, 8), CloseTask(output, 16))
                }
            }
            else -> {
                val output = value as SurfaceOutput
                val processor = (delegate as Holder).target as DualSurfaceProcessor
                if (processor.released.get()) {
                    output.close()
                } else {
                    // Same submission as in kind 7, with the dual processor and its own
                    // DeferredTask selector.
                    processor.submit(DeferredTask(processor, output, 12), CloseTask(output, 16))
                }
            }
        }
    }
}

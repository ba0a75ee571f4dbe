/*
 * Tests MediaHub, whose constructor overloads each build a different component, under Robolectric.
 * Each overload stands for a media player, sound pools, a factory registry, a size-split cipher, a
 * key responder, a backend registry, a share handler, a camera opener, flow operators or surface
 * callbacks. Each test builds one hub, drives it, and checks the shadows' state, the logs and the
 * order of entries in the shared calls list. The fakes below append to that list, the idle helper
 * runs queued main-looper work, and collect runs a hub's flow to completion on the calling thread.
 */
package app.media

import actions.CollectAction
import actions.CompletionAction
import actions.StartAction
import android.app.Application
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import audio.AudioLogger
import audio.AudioSettings
import callbacks.CallbackList
import camera.ManagerProvider
import capture.CaptureSessionStub
import channels.ChannelCall
import channels.ChannelResult
import ciphers.LongCipher
import ciphers.ShortCipher
import com.google.android.datatransport.cct.CctBackendFactory
import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder
import config.Settings
import dualsurfaces.DualSurfaceProcessor
import embedding.MotionId
import flow.FlowSource
import flowsafety.AbortSignal
import keyevents.KeyEventChannel
import keys.ContextHolder
import keys.KeyCallback
import lambdas.ErrorAction
import lambdas.SourceFlow
import lambdas.ValueAction
import messaging.MessageReply
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowTrace
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import primitives.FactoryKey
import primitives.PrimitiveFactory
import providers.LazyValue
import shared.Holder
import sharing.ShareSession
import surfaces.OutputSpec
import surfaces.SurfaceOutput
import surfaces.SurfaceProcessor
import threading.CameraThreads
import transport.TransportRequest
import upstream.UpstreamFlow
import java.io.IOException
import java.security.GeneralSecurityException
import java.time.Duration
import java.util.PriorityQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/** A model the app would define: createModel builds it through its no-argument constructor. */
class SampleModel : ViewModel()

@RunWith(RobolectricTestRunner::class)
class MediaHubTest {
    /**
     * The Robolectric application, used as the Context that hubs, holders and the camera manager
     * need.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every fake appends to this list, and tests compare it with the expected order. JUnit 4
     * builds a new test instance for each test method, so no test sees another test's entries.
     */
    private val calls = mutableListOf<Any?>()

    /**
     * Runs the main-looper tasks that fall due within ms of simulated time; the default 0 runs
     * only those already due. Tests call it after asynchronous steps so their listeners have fired
     * before the assertions.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Messages logged under the tag, in the order they were logged, so tests can check both their
     * text and their count.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Starts hub.collect as a coroutine with an empty context and no dispatcher, so end is set
     * only if the flow finishes before startCoroutine returns. A flow that suspended would leave
     * end null and make end!! throw. getOrThrow rethrows the flow's own exception, so assertThrows
     * sees the original object.
     */
    private fun collect(hub: MediaHub): List<Any?> {
        val out = mutableListOf<Any?>()
        var end: Result<Unit>? = null
        suspend { hub.collect { out += it } }.startCoroutine(Continuation(EmptyCoroutineContext) { end = it })
        end!!.getOrThrow()
        return out
    }

    /**
     * LazyValue fake: get returns the fixed value, and emit records the string so a test can see
     * what the hub passed out.
     */
    private inner class Value(val value: Any?) : LazyValue {
        override fun get() = value

        override fun emit(s: String) {
            calls += s
        }
    }

    /**
     * ChannelResult fake that turns each reply kind into one string in calls, keeping the reply
     * order checkable.
     */
    private inner class Answer : ChannelResult {
        override fun success(result: Any?) {
            calls += "success $result"
        }

        override fun error(code: String, message: String?, details: Any?) {
            calls += "error $code $message"
        }

        override fun notImplemented() {
            calls += "notImplemented"
        }
    }

    /**
     * Records "closed" whenever the hub closes an output, which shows which outputs were refused.
     */
    private inner class Output : SurfaceOutput {
        override fun close() {
            calls += "closed"
        }
    }

    /**
     * Records the handled flag each key dispatch reports. sessionReset also uses the active and
     * value fields it inherits.
     */
    private inner class Callback : KeyCallback() {
        override fun onHandled(handled: Boolean) {
            calls += handled
        }
    }

    @Test
    @Config(shadows = [PlaybackParamsShadow::class])
    fun audioPlayerBackend() {
        // The audio settings are passed both as the player's own settings and to
        // configureAttributes, and the expected attributes are derived from them.
        val settings = AudioSettings(AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC, true)
        val hub = MediaHub(object : AudioPlayer {
            override val settings = settings
            override val rate = 1.5f
            override val host = ContextHolder(app)
            override fun onPrepared() { calls += "prepared" }
            override fun onCompletion() { calls += "completed" }
            override fun onSeekComplete() { calls += "seeked" }
            override fun onError(what: Int, extra: Int) = calls.add("error $what $extra")
        })
        // For an AudioPlayer the hub's delegate is the real MediaPlayer, so its shadow can be
        // inspected directly.
        val player = hub.delegate as MediaPlayer
        val shadow = shadowOf(player)
        assertEquals(settings.toAttributes(), shadow.audioAttributes)
        // MediaInfo takes a duration and a preparation delay: here a duration of -1 for "unknown"
        // and 1000 ms for "song", each ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("unknown"), MediaInfo(-1, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song"), MediaInfo(1000, 0))
        hub.applyTo { it.setDataSource("unknown") }
        hub.prepareAsync()
        idle()
        // The -1 duration surfaces as a null duration and an empty hub, while the prepared
        // listener still fires (the first "prepared" in calls).
        assertNull(hub.duration)
        assertTrue(hub.isEmpty)
        // The State.IDLE recorded here shows the player was back in the idle state when the block
        // ran, so a new data source can be set right after a prepare.
        hub.applyTo {
            calls += shadowOf(it).state
            it.setDataSource("song")
        }
        hub.configureAttributes(settings)
        val lock = ShadowPowerManager.getLatestWakeLock()
        // The wake-lock flags are read by reflection because they are stored in a hidden field of
        // the lock.
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, ReflectionHelpers.getField<Int>(lock, "mFlags"))
        hub.prepareAsync()
        idle()
        assertEquals(1000, hub.duration)
        assertFalse(hub.isEmpty)
        hub.setVolume(0.2f, 0.3f)
        hub.setLooping(true)
        assertEquals(listOf(0.2f, 0.3f, true), listOf(shadow.leftVolume, shadow.rightVolume, player.isLooping))
        hub.setLooping(false)
        hub.seekTo(400)
        idle()
        assertEquals(400, hub.position)
        // Pitch is set straight on the player so the test can check that setSpeed and start keep
        // it.
        player.playbackParams = player.playbackParams.setPitch(1.2f)
        hub.pause()
        assertEquals(State.PAUSED, shadow.state)
        // setSpeed on a paused player changes only the speed (2 with pitch 1.2). Through
        // PlaybackParamsShadow, a non-zero speed also restarts playback, so the state is STARTED.
        hub.setSpeed(2f)
        assertEquals(listOf(2f, 1.2f, State.STARTED), listOf(player.playbackParams.speed, player.playbackParams.pitch, shadow.state))
        hub.pause()
        // start reapplies the player's rate of 1.5 rather than the last setSpeed value, again
        // keeping pitch 1.2.
        hub.start()
        assertEquals(listOf(1.5f, 1.2f, State.STARTED), listOf(player.playbackParams.speed, player.playbackParams.pitch, shadow.state))
        // After the seek to 400 of a 1000 ms track, 600 ms of idling reaches the end and fires
        // completion.
        idle(600)
        shadow.invokeErrorListener(1, 2)
        // Listener order: prepared for "unknown", the state seen in applyTo, prepared for "song",
        // the seek, completion, then the injected error with both codes.
        assertEquals(listOf("prepared", State.IDLE, "prepared", "seeked", "completed", "error 1 2"), calls)
        hub.stop()
        assertEquals(State.STOPPED, shadow.state)
        hub.reset()
        assertEquals(State.IDLE, shadow.state)
        hub.release()
        assertEquals(State.END, shadow.state)
    }

    @Test
    fun soundPoolPerAttributeSet() {
        val hub = MediaHub(AudioLogger { calls += it })
        val game = AudioSettings(AudioAttributes.USAGE_GAME, AudioAttributes.CONTENT_TYPE_SONIFICATION, false)
        hub.loadSound(game)
        hub.loadSound(AudioSettings(AudioAttributes.USAGE_GAME, AudioAttributes.CONTENT_TYPE_SONIFICATION, false))
        hub.loadSound(AudioSettings(AudioAttributes.USAGE_ALARM, AudioAttributes.CONTENT_TYPE_SONIFICATION, false))
        val pool = (hub.delegate as Map<*, *>)[game.toAttributes()].let { (it as SoundPoolEntry).pool }
        val id = pool.load("/beep.ogg", 1)
        shadowOf(pool).notifyPathLoaded("/beep.ogg", true)
        assertEquals(3, calls.size)
        assertEquals("Create SoundPool with ${game.toAttributes()}", calls[0])
        assertEquals("Loaded $id", calls[2])
    }

    @Test
    fun factoryRegistration() {
        val hub = MediaHub(3)
        val factory = PrimitiveFactory(String::class.java, Int::class.java)
        hub.register(factory)
        hub.register(factory)
        assertEquals(mapOf(FactoryKey(String::class.java, Int::class.java) to factory), hub.holder)
        val e = assertThrows(GeneralSecurityException::class.java) { hub.register(PrimitiveFactory(String::class.java, Int::class.java)) }
        assertTrue(e.message!!.endsWith(FactoryKey(String::class.java, Int::class.java).toString()))
        assertEquals("primitive constructor must be non-null", assertThrows(NullPointerException::class.java) { hub.register(null) }.message)
    }

    @Test
    fun sizeSplitCipher() {
        val hub = MediaHub(ShortCipher { _, _ -> byteArrayOf(1) }, LongCipher { _, _ -> byteArrayOf(2) }, 4)
        assertEquals(1, hub.doFinal(ByteArray(64), 0)[0].toInt())
        assertEquals(2, hub.doFinal(ByteArray(65), 0)[0].toInt())
    }

    @Test
    fun keyResponder() {
        val replies = mutableListOf<MessageReply>()
        val hub = MediaHub(KeyEventChannel { msg, reply ->
            calls += msg
            replies += reply
        })
        hub.dispatchKey(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A), Callback())
        replies[0].onMessage(JSONObject("{\"handled\":true}"))
        hub.dispatchKey(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), Callback())
        replies[1].onMessage(null)
        hub.dispatchKey(KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2), Callback())
        // Expected message for ACTION_DOWN on KEYCODE_A, with no modifiers and no source. The
        // keyup message differs only in its type.
        val down = mapOf(
            "type" to "keydown", "keymap" to "android", "flags" to 0, "plainCodePoint" to 97, "codePoint" to 97,
            "keyCode" to 29, "scanCode" to 0, "metaState" to 0, "character" to "a", "source" to 0, "deviceId" to -1,
            "repeatCount" to 0,
        )
        assertEquals(listOf(down, true, down + ("type" to "keyup"), false, false), calls)
    }

    @Test
    fun transportRequest() {
        val settings = Settings()
        val request = MediaHub(ContextHolder(app), Value(settings), 6).get() as TransportRequest
        assertSame(app, request.context)
        assertSame(settings, request.settings)
    }

    @Test
    fun backendRegistry() {
        val hub = MediaHub(app)
        val cct = hub.createBackend("cct")
        assertTrue(cct is CctBackendFactory)
        assertNotSame(cct, hub.createBackend("cct"))
        assertEquals(mapOf("cct" to CctBackendFactory::class.java.name), hub.delegate)
        assertNull(hub.createBackend("none"))
        assertNull(MediaHub(app, mapOf("gone" to "app.NoBackend"), 17).createBackend("gone"))
        assertEquals(listOf("Class app.NoBackend is not found."), logs("BackendRegistry"))
    }

    @Test
    fun viewModelCreation() {
        // createModel builds the requested class itself, here through SampleModel's no-argument
        // constructor.
        assertEquals(SampleModel::class.java, MediaHub(20).createModel(SampleModel::class, "key").javaClass)
    }

    @Test
    fun shareHandler() {
        val session = ShareSession()
        val hub = MediaHub(Holder(app), session)
        val first = Answer()
        hub.onMethodCall(ChannelCall("share", mapOf("text" to "hi", "subject" to "s")), first)
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.FLAG_ACTIVITY_NEW_TASK, "text/plain", "hi", "s"),
            listOf(chooser.action, chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK, send.type, send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_SUBJECT)))
        assertSame(first, session.callback)
        assertTrue(calls.isEmpty())
        // The five expected replies cover these four calls plus the first, still-pending one.
        // Afterwards the session is marked ready and holds no callback. Non-map arguments give an
        // error reply and a log line under the tag checked below.
        hub.onMethodCall(ChannelCall("share", mapOf("text" to "again")), Answer())
        hub.onMethodCall(ChannelCall("other", mapOf<String, Any>()), Answer())
        hub.onMethodCall(ChannelCall("share", mapOf("subject" to "no text")), Answer())
        assertTrue(session.ready.get())
        assertNull(session.callback)
        hub.onMethodCall(ChannelCall("share", "hi"), Answer())
        val unavailable = "success dev.fluttercommunity.plus/share/unavailable"
        assertEquals(listOf(unavailable, unavailable, "notImplemented", unavailable, "error Share failed Text to share expected"), calls)
        assertEquals(listOf("Map arguments expected"), logs("Sentry"))
    }

    @Test
    fun cameraOpener() {
        val manager = app.getSystemService(CameraManager::class.java)
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val hub = MediaHub(ManagerProvider { manager }, CameraThreads(lazy { Executor { it.run() } }, Handler(Looper.getMainLooper())))
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { calls += camera.id }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }
        hub.openCamera("0", callback)
        idle()
        assertEquals(listOf("0"), calls)
        assertThrows(IllegalArgumentException::class.java) { hub.openCamera("9", callback) }
        assertEquals(listOf("Camera-0#openCamera", "Camera-9#openCamera"), ShadowTrace.getPreviousSections().toList())
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }

    @Test
    fun captureSessionCallbacks() {
        val stub = CaptureSessionStub()
        val callbacks = List(2) {
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) { calls += "configured $it" to session }
                override fun onConfigureFailed(session: CameraCaptureSession) { calls += "failed $it" to session }
                override fun onClosed(session: CameraCaptureSession) { calls += "closed $it" to session }
            }
        }
        val hub = MediaHub(stub, CallbackList(callbacks.toMutableList()), 9)
        hub.notifyConfigured("s")
        hub.notifyConfigureFailed("s")
        hub.notifyClosed("s")
        assertEquals(listOf("configured 0", "configured 1", "failed 0", "failed 1", "closed 0", "closed 1").map { it to stub }, calls)
    }

    @Test
    fun sessionReset() {
        val callback = Callback()
        callback.value = "old"
        MediaHub(callback, Value(null), 10).resetSession("s")
        assertEquals(listOf(false, null, listOf("s")), listOf(callback.active, callback.value, calls))
    }

    @Test
    fun flowOperators() {
        val numbers = SourceFlow { for (i in 1..3) it.emit(i) }
        val failing = IOException("x")
        // This operator runs the action for each upstream value, so emitting twice turns 1,2,3
        // into 1,1,2,2,3,3.
        val doubled = MediaHub(numbers, ValueAction { sink, v -> sink.emit(v); sink.emit(v) }, 16)
        assertEquals(listOf(1, 1, 2, 2, 3, 3), collect(doubled))
        // The completion action runs after the upstream ends. It gets a null cause when the
        // upstream succeeds and emits "done" after 1,2,3. When the upstream fails it gets the
        // exception, and the same exception still reaches the collector.
        val done = CompletionAction { sink, cause -> calls += cause; sink.emit("done") }
        assertEquals(listOf(1, 2, 3, "done"), collect(MediaHub(UpstreamFlow { numbers.collect(it) }, done, 11)))
        assertSame(failing, assertThrows(IOException::class.java) { collect(MediaHub(UpstreamFlow { throw failing }, done, 11)) })
        assertEquals(listOf(null, failing), calls)
        // The start action emits 0 before the upstream's values.
        assertEquals(listOf(0, 1, 2, 3), collect(MediaHub(StartAction { it.emit(0) }, numbers, 12)))
        val broken = MediaHub(SourceFlow { it.emit(1); throw failing }, ValueAction { sink, v -> sink.emit(v) }, 16)
        val caught = ErrorAction { sink, cause -> sink.emit(cause) }
        // The error action catches the failure after the value 1 and emits the exception itself as
        // a value, so collection ends normally.
        assertEquals(listOf(1, failing), collect(MediaHub(broken, caught, 13)))
        // With an equality check, consecutive equal values collapse: 1,1,2,2,1 becomes 1,2,1.
        assertEquals(listOf(1, 2, 1), collect(MediaHub(FlowSource { for (i in listOf(1, 1, 2, 2, 1)) it.emit(i) }, { a: Any?, b: Any? -> a == b })))
        // Each value is emitted before the predicate runs, and collection stops at the first
        // false. From 1,1,2,2,3,3 the output is 1,1,2 and the stop comes at the first 2.
        assertEquals(listOf(1, 1, 2), collect(MediaHub(doubled, CollectAction { sink, v -> sink.emit(v); v != 2 }, 15)))
        // Inside a lambda that uses it, this is the test instance, so the AbortSignal belongs to
        // neither hub. The take-while stage lets it propagate instead of treating it as its own
        // stop.
        val foreign = MediaHub(SourceFlow { throw AbortSignal(this) }, ValueAction { _, _ -> }, 16)
        assertThrows(AbortSignal::class.java) { collect(MediaHub(foreign, CollectAction { _, _ -> true }, 15)) }
    }

    @Test
    fun motionEventPop() {
        val hub = MediaHub(29)
        @Suppress("UNCHECKED_CAST") val events = hub.holder as LongSparseArray<MotionEvent>
        @Suppress("UNCHECKED_CAST") val queue = hub.delegate as PriorityQueue<Long>
        for (id in 1L..3L) {
            events.put(id, MotionEvent.obtain(0, id, MotionEvent.ACTION_MOVE, 0f, 0f, 0))
            queue.add(id)
        }
        assertEquals(2L, hub.removeEvent(MotionId(2))!!.eventTime)
        assertNull(hub.removeEvent(MotionId(2)))
        assertEquals(1, events.size())
        assertEquals(3L, events.keyAt(0))
    }

    @Test
    fun surfaceOutputCallbacks() {
        val direct = Executor { it.run() }
        val processor = SurfaceProcessor(direct)
        val hub = MediaHub(SlotHolder().apply { third = processor }, OutputSpec(1), 7)
        val live = Output()
        hub.onResult(live)
        assertEquals(listOf(live), processor.outputs)
        processor.released.set(true)
        hub.onResult(Output())
        val dual = DualSurfaceProcessor(direct)
        val dualHub = MediaHub(Holder(dual), OutputSpec(6), 2)
        dualHub.onResult(live)
        assertEquals(listOf(live), dual.outputs)
        assertEquals(listOf("closed"), calls)
        // On failure the single-processor hub logs one line naming the PREVIEW target. The two
        // dual hubs between them log the two lines checked under their own tag.
        hub.onFailure(IllegalStateException())
        MediaHub(Holder(dual), OutputSpec(2), 2).onFailure(CancellationException())
        dualHub.onFailure(IllegalStateException())
        assertEquals(listOf("Downstream node failed to provide Surface. Target: PREVIEW"), logs("SurfaceProcessorNode"))
        assertEquals(listOf("Downstream VideoCapture failed to provide Surface.", "Downstream node failed to provide Surface. Target: VIDEO_CAPTURE|IMAGE_CAPTURE"), logs("DualSurfaceProcessorNode"))
    }
}

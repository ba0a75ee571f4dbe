package app.media

import audio.AudioSettings
import sources.AudioSource

/** Plays one audio source; duration is null while unknown. */
interface PlayerBackend {
    val duration: Int?
    val position: Int
    val isEmpty: Boolean

    fun applyTo(c: AudioSource)

    fun configureAttributes(a: AudioSettings)

    fun prepareAsync2()

    fun seekTo2(p0: Int)

    fun setVolume2(p0: Float, p1: Float)

    fun setLooping2(p0: Boolean)

    fun setSpeed2(p0: Float)

    fun start()

    fun pause()

    fun stop()

    fun reset()

    fun release()
}

/*
 * Sets out what a playback engine must offer: readers for duration, position and emptiness,
 * setters for the source and audio attributes, and the calls that drive playback from preparing to
 * release.
 */
package app.media

import audio.AudioSettings
import sources.AudioSource

/** Plays one audio source; duration is null while unknown. */
interface PlayerBackend {
    val duration: Int?
    val position: Int
    val isEmpty: Boolean

    fun applyTo(source: AudioSource)

    fun configureAttributes(settings: AudioSettings)

    fun prepareAsync()

    fun seekTo(msec: Int)

    fun setVolume(leftVolume: Float, rightVolume: Float)

    fun setLooping(looping: Boolean)

    fun setSpeed(speed: Float)

    fun start()

    fun pause()

    fun stop()

    fun reset()

    fun release()
}

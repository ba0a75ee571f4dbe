package app.media

import audio.AudioSettings
import keys.ContextHolder

/** The player a backend plays for: its settings, its rate, and the events it is told of. */
interface AudioPlayer {
    val settings: AudioSettings
    val rate: Float
    val host: ContextHolder

    fun onPrepared()

    fun onCompletion()

    fun onSeekComplete()

    fun onError(what: Int, extra: Int): Boolean
}

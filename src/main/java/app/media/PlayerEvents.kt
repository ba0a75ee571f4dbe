/*
 * Adapts Android MediaPlayer callbacks to an AudioPlayer. One PlayerEvents object can be
 * registered as all five listener kinds, which is why every alias below names the same class. Each
 * callback drops the MediaPlayer argument and passes the event on.
 */
package app.media

import android.media.MediaPlayer

typealias PreparedListener = PlayerEvents
typealias CompletionListener = PlayerEvents
typealias SeekCompleteListener = PlayerEvents
typealias ErrorListener = PlayerEvents
typealias BufferingListener = PlayerEvents

/** Passes a MediaPlayer's events on to [p]; buffering updates are ignored. */
class PlayerEvents(private val p: AudioPlayer? = null) :
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnBufferingUpdateListener {
    override fun onPrepared(mp: MediaPlayer) {
        p?.onPrepared()
    }

    override fun onCompletion(mp: MediaPlayer) {
        p?.onCompletion()
    }

    override fun onSeekComplete(mp: MediaPlayer) {
        p?.onSeekComplete()
    }

    /**
     * With no player attached, the error is reported to MediaPlayer as not handled.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean = p?.onError(what, extra) ?: false

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
    }
}

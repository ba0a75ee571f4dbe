package app.media

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/** The host's playback params, which Robolectric's MediaPlayer lacks; as on a device, a non-zero speed starts playback. */
@Implements(MediaPlayer::class)
class PlaybackParamsShadow : ShadowMediaPlayer() {
    private var params = PlaybackParams().allowDefaults()

    @Implementation
    fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    fun setPlaybackParams(p: PlaybackParams) {
        params = p
        if (p.speed != 0f) start()
    }
}

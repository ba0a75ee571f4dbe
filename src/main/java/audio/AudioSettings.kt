package audio

import android.media.AudioAttributes

/** How a sound plays: its usage and content type, and whether the CPU stays awake meanwhile. */
class AudioSettings(private val usage: Int, private val contentType: Int, @JvmField val stayAwake: Boolean) {
    fun toAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()
}

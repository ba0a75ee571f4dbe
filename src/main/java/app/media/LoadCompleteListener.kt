package app.media

import android.media.SoundPool
import audio.AudioLogger

/** Logs each sound that [entry]'s pool finished loading through [hub]'s logger. */
class LoadCompleteListener(private val hub: MediaHub, entry: SoundPoolEntry) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        (hub.holder as AudioLogger).log("Loaded $sampleId")
    }
}

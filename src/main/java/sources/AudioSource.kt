package sources

import android.media.MediaPlayer

/** Where audio comes from; it sets itself as the player's data source. */
fun interface AudioSource {
    fun bind(player: MediaPlayer)
}

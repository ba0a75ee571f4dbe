package app.media

import android.media.SoundPool

/** The pool kept for one attribute set. */
class SoundPoolEntry(@JvmField val pool: SoundPool)

package keycodes

import android.view.KeyCharacterMap
import android.view.KeyEvent

/** Turns key code points into characters, joining a dead accent with the key after it. */
class CharacterCombiner {
    private var heldAccent = 0

    fun combine(codePoint: Int): Char {
        var c = codePoint.toChar()
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            // An accent waits for the next key; two accents in a row join first.
            val accent = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            heldAccent = if (heldAccent != 0) KeyEvent.getDeadChar(heldAccent, accent) else accent
        } else if (heldAccent != 0) {
            val combined = KeyEvent.getDeadChar(heldAccent, codePoint)
            if (combined > 0) {
                c = combined.toChar()
            }
            heldAccent = 0
        }
        return c
    }
}

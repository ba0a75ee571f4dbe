/*
 * Takes one text message at a time; LoadCompleteListener sends one per loaded sound.
 */
package audio

fun interface AudioLogger {
    fun log(message: String)
}

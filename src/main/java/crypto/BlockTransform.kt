/*
 * Maps a byte array and an int to a byte array in a single call; ShortCipher and LongCipher extend
 * it.
 */
package crypto

fun interface BlockTransform {
    fun doFinal(bs: ByteArray, i1: Int): ByteArray
}

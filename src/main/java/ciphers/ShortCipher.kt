package ciphers

import crypto.BlockTransform

/** The cipher for inputs of up to 64 bytes. */
fun interface ShortCipher : BlockTransform

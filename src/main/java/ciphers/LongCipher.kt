package ciphers

import crypto.BlockTransform

/** The cipher for inputs longer than 64 bytes. */
fun interface LongCipher : BlockTransform

package primitives

/** Builds primitives of [primitiveType] from keys of [keyType]. */
open class PrimitiveFactory(@JvmField val keyType: Class<*>, @JvmField val primitiveType: Class<*>)

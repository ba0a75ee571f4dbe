package primitives

/** Where a primitive factory is registered: its key type and primitive type. */
data class FactoryKey(val keyType: Class<*>, val primitiveType: Class<*>)

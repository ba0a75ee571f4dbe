package providers

/** A value got when first needed, which can also be told of new strings. */
interface LazyValue {
    fun get(): Any?

    fun emit(s: String)
}

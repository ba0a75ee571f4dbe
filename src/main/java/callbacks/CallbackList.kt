package callbacks

/** The registered callbacks, in registration order. */
class CallbackList(@JvmField val items: MutableList<Any?>)

package refs

import flowinternal.NullSurrogate

/** One mutable value; NullSurrogate.NULL until the first is stored. */
class ValueRef {
    @JvmField
    var value: Any? = NullSurrogate.NULL
}

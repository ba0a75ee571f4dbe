/*
 * Holds one mutable value of any type, null until it is set, as a field Java can read directly.
 */
package capture

class CaptureState {
    @JvmField
    var value: Any? = null
}

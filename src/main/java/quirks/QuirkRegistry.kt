/*
 * Reads DeviceQuirks' quirk list once, when this object is first used.
 */
package quirks

object QuirkRegistry {
    @JvmField
    val current = DeviceQuirks.get()
}

/*
 * Delegates to StateFlows.mutableStateFlow with the given initial value.
 */
package util

import flow.StateFlows

object StateCells {
    fun create(initial: Any?) = StateFlows.mutableStateFlow(initial)
}

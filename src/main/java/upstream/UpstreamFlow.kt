/*
 * A functional interface, so a lambda can serve as a FlowSource.
 */
package upstream

import flow.FlowSource

fun interface UpstreamFlow : FlowSource

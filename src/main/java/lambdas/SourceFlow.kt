/*
 * Lets a lambda implement FlowSource's single abstract method directly.
 */
package lambdas

import flow.FlowSource

fun interface SourceFlow : FlowSource

/*
 * An interface with no members of its own.
 */
package util

interface Scope

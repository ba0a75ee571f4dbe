/*
 * An enum with one constant, so INSTANCE is its only value.
 */
package states

enum class DefaultState { INSTANCE }

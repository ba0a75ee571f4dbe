/*
 * A single-constant enum; INSTANCE is the only value it can hold.
 */
package states

enum class PrimaryState { INSTANCE }

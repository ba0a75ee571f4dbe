/*
 * Another one-value enum whose sole constant is INSTANCE.
 */
package states

enum class SecondaryState { INSTANCE }

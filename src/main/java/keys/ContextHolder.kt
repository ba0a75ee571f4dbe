/*
 * Wraps one Android Context, exposed as a public field.
 */
package keys

import android.content.Context

/**
 * One Android Context, fixed at construction and read straight from the public field.
 */
class ContextHolder(@JvmField val context: Context)

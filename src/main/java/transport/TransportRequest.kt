/*
 * Pairs an Android Context with Settings, both fixed at construction.
 */
package transport

import android.content.Context
import config.Settings

class TransportRequest(@JvmField val context: Context, @JvmField val settings: Settings)

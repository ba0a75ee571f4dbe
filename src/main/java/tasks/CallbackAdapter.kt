/*
 * A KeyEventResponse whose callback is the given KeyCallback.
 */
package tasks

import keys.KeyCallback
import plugin.KeyEventResponse

class CallbackAdapter(target: KeyCallback, kind: Int) : KeyEventResponse(target)

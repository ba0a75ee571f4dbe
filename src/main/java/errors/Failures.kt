/*
 * raise always throws a GeneralSecurityException whose text is the message followed by the key.
 */
package errors

import java.security.GeneralSecurityException

object Failures {
    fun raise(key: Any, message: String) {
        throw GeneralSecurityException(message + key)
    }
}

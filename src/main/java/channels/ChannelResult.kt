/*
 * Adds nothing to PendingResult; it names the reply object that a CallHandler gets.
 */
package channels

import keyevents.PendingResult

interface ChannelResult : PendingResult

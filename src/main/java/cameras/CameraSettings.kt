/*
 * Declares no members, so it only marks the types that implement it.
 */
package cameras

interface CameraSettings

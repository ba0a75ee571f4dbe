/*
 * Reuses core.CameraRegistry unchanged, with its lock and deinit completer, under this package.
 */
package cameras

class CameraRegistry : core.CameraRegistry()

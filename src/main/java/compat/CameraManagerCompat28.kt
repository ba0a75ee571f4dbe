/*
 * Isolates the openCamera overload that takes an Executor, so the camera's state callbacks run on
 * that executor rather than on a Handler's thread.
 */
package compat

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import java.util.concurrent.Executor

/** Camera calls that exist from API 28. */
object CameraManagerCompat28 {
    fun openCamera(manager: CameraManager, id: String, executor: Executor, callback: CameraDevice.StateCallback) {
        manager.openCamera(id, executor, callback)
    }
}

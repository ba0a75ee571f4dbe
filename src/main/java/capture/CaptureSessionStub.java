/*
 * Gives camera2 code a CameraCaptureSession that is tied to no device. Every request method
 * returns 0 as its sequence id without queuing anything. The query methods report no device, no
 * input surface and no reprocessing, and prepare, tear-down, abort and close do nothing.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

/** A session with no camera behind it: it is handed to session callbacks, and every call on it does nothing. */
public class CaptureSessionStub extends CameraCaptureSession {
    @Override
    public CameraDevice getDevice() {
        // Callers that ask for the device get null and must allow for it.
        return null;
    }

    @Override
    public void prepare(Surface surface) {
    }

    @Override
    public void prepare(int maxCount, Surface surface) {
    }

    @Override
    public void tearDown(Surface surface) {
    }

    @Override
    public void finalizeOutputConfigurations(List<OutputConfiguration> configs) {
    }

    /**
     * The listener and handler are not kept, so no capture callback ever arrives for this request.
     */
    @Override
    public int capture(CaptureRequest request, CaptureCallback listener, Handler handler) {
        return 0;
    }

    @Override
    public int captureBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) {
        return 0;
    }

    /**
     * No repeating request is ever started, so stopRepeating has nothing to stop.
     */
    @Override
    public int setRepeatingRequest(CaptureRequest request, CaptureCallback listener, Handler handler) {
        return 0;
    }

    @Override
    public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) {
        return 0;
    }

    @Override
    public void stopRepeating() {
    }

    @Override
    public void abortCaptures() {
    }

    @Override
    public boolean isReprocessable() {
        return false;
    }

    @Override
    public Surface getInputSurface() {
        return null;
    }

    @Override
    public void close() {
    }
}

package core;

import image.CameraImage;

/** The camera's image queue. */
public interface ImageQueue {
    /** The newest frame, or null when none is ready; throws IllegalStateException when none can be acquired. */
    CameraImage acquireLatestImage();
}

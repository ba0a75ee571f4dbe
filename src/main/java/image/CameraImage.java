/*
 * A camera frame that exposes its ImageInfo and can be closed.
 */
package image;

public interface CameraImage {
    ImageInfo getImageInfo();

    void close();
}

/*
 * Told when an ImageQueue may have an image ready; the queue is passed in.
 */
package core;

public interface ImageAvailableListener {
    void onImageAvailable(ImageQueue queue);
}

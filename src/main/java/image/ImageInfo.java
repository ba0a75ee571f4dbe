/*
 * A marker for frame metadata; CaptureResultImageInfo adds the capture result to it.
 */
package image;

public interface ImageInfo {
}

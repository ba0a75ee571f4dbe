package capture;

import core.CaptureResult;

import image.ImageInfo;

/** Image info that carries the capture result of its frame. */
public class CaptureResultImageInfo implements ImageInfo {
    public final CaptureResult captureResult;

    public CaptureResultImageInfo(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }
}

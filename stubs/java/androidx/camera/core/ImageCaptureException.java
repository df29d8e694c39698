// Stand-in for CameraX (not served here / needs a device): a failed capture.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        // The error code is dropped here, whereas CameraX keeps it for getImageCaptureError.
        super(message, cause);
    }
}

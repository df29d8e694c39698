// Stand-in for CameraX (not served here / needs a device): a capture extension; none is available here.
package androidx.camera.extensions;

import androidx.camera.core.CameraSelector;

public abstract class ImageCaptureExtender {
    /**
     * Always false here, whereas CameraX asks the device.
     */
    public boolean isExtensionAvailable(CameraSelector cameraSelector) {
        return false;
    }

    public void enableExtension(CameraSelector cameraSelector) {
    }
}

// Stand-in for CameraX (not served here / needs a device): the HDR capture extension, never available here.
package androidx.camera.extensions;

import androidx.camera.core.ImageCapture;

public final class HdrImageCaptureExtender extends ImageCaptureExtender {
    private HdrImageCaptureExtender() {
    }

    public static HdrImageCaptureExtender create(ImageCapture.Builder builder) {
        // The builder is ignored here, whereas CameraX's extender configures it when the extension
        // is enabled.
        return new HdrImageCaptureExtender();
    }
}

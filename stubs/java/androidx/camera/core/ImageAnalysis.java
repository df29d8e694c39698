// Stand-in for CameraX (not served here / needs a device): the frame analysis use case; there are no frames to analyse.
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {
    ImageAnalysis() {
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}

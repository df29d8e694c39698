// Stand-in for CameraX (not served here / needs a device): the preview use case; there are no frames to show.
package androidx.camera.core;

public final class Preview extends UseCase {
    Preview() {
    }

    /**
     * Ignored here, whereas CameraX streams preview frames to the provider.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}

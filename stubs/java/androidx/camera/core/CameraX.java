// Stand-in for CameraX (not served here / needs a device): unbinds every use case.
package androidx.camera.core;

public final class CameraX {
    private CameraX() {
    }

    /**
     * Does nothing here, whereas CameraX unbinds all bound use cases.
     */
    public static void unbindAll() {
    }
}

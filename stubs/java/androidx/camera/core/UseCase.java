// Stand-in for CameraX (not served here / needs a device): a use of the camera bound to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
}

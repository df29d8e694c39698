// Stand-in for CameraX (not served here / needs a device): takePicture writes a small placeholder JPEG to the given file and reports it saved.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;
    ImageCapture() {
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        File file = outputFileOptions.file;
        // Instead of capturing from the camera, this writes a fixed 64x48 gray JPEG to the target
        // file and reports success or a file error through the executor.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + file, e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        /**
         * The rotation is ignored here, whereas CameraX applies it to captured images.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}

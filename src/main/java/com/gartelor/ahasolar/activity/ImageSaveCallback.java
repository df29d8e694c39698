/*
 * Finishes the camera screen once CameraX has written a photo, handing the saved file's absolute
 * path back to the caller under the "imagePath" extra with RESULT_OK.
 */
package com.gartelor.ahasolar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;

class ImageSaveCallback implements ImageCapture.OnImageSavedCallback {
    final File outputFile;
    final CameraActivity activity;

    ImageSaveCallback(CameraActivity activity, File outputFile) {
        this.activity = activity;
        this.outputFile = outputFile;
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        // The save callback may arrive off the main thread, so setting the result and finishing
        // are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Return the saved image file path
                Intent resultIntent = new Intent();
                resultIntent.putExtra("imagePath", outputFile.getAbsolutePath());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        });
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        // On failure nothing is returned and the activity stays open.
        exception.printStackTrace();
    }
}

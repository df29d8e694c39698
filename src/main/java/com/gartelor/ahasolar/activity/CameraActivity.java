/*
 * Full-screen camera that shows a preview, switches between front and back lenses, and saves
 * stills as JPEG files in an AhaSolar folder on external storage. onCreate either starts the
 * camera or asks for camera and storage permission; onRequestPermissionsResult then starts it once
 * both are held, or closes the screen. startCamera waits for the process camera provider on the
 * main thread. bindCamera then attaches preview, analysis and capture use cases (with HDR when
 * available) to this activity's lifecycle and points the capture button at the new ImageCapture.
 * Captures are throttled and written on one background executor.
 */
package com.gartelor.ahasolar.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.extensions.ImageCaptureExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import com.evotarsolar.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CameraActivity extends AppCompatActivity {
    PreviewView previewView;
    ImageView captureButton, flipButton;
    /**
     * A single thread, so the save callbacks of successive captures run one at a time, off the
     * main thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Must match the code checked in onRequestPermissionsResult.
     */
    private int cameraPermissionRequestCode = 1001;
    /**
     * Both permissions are required; hasPermissions fails if either one is missing.
     */
    private final String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // 1 selects the back camera, 0 the front camera
    private int lensFacing = 1;
    /**
     * Starts at 0, so the first tap passes unless less than three seconds have passed since boot.
     */
    private long lastCaptureTime = 0;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        previewView = findViewById(R.id.previewView);
        captureButton = findViewById(R.id.captureImg);
        flipButton = findViewById(R.id.imageviewFlipCamera);

        if (hasPermissions()) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, permissions, cameraPermissionRequestCode);
        }

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 1 and 0, then releases everything bound to the camera before
                // rebinding with the new lens.
                lensFacing = (lensFacing == 1) ? 0 : 1;
                CameraX.unbindAll();
                startCamera();
            }
        });

    }

    private void startCamera(){

        // The provider arrives asynchronously; the listener runs on the main executor, the thread
        // that bindToLifecycle has to be called on.
        final ListenableFuture future = ProcessCameraProvider.getInstance(this);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
                    bindCamera(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    void bindCamera(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector.Builder builder = new CameraSelector.Builder();
        builder.requireLensFacing(lensFacing);
        CameraSelector cameraSelector = builder.build();

        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .build();

        ImageCapture.Builder imgCaptureBuilder = new ImageCapture.Builder();
        // The extender changes the builder itself, so HDR has to be enabled before build() is
        // called below.
        ImageCaptureExtender extender = HdrImageCaptureExtender.create(imgCaptureBuilder);

        if (extender.isExtensionAvailable(cameraSelector)) {
            extender.enableExtension(cameraSelector);
        }

        // Rotation is sampled once per bind, so saved images follow the display orientation from
        // when the camera was last bound.
        imgCaptureBuilder.setTargetRotation(this.getWindowManager().getDefaultDisplay().getRotation());

        final ImageCapture imageCapture = imgCaptureBuilder.build();
        preview.setSurfaceProvider(previewView.createSurfaceProvider());

        // All three use cases follow this activity's lifecycle, so the camera stops and restarts
        // with it.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, analysis, imageCapture);

        // Reassigned on every bind, so taps always go to the ImageCapture of the current lens.
        captureButton.setOnClickListener(view -> {
            // Prevent capturing the picture more frequently than every 3 seconds
            if (SystemClock.elapsedRealtime() - lastCaptureTime < 3000) {
                return;
            }
            // Example: a capture at 10000 ms blocks taps until 13000 ms. A tap at 12500 is
            // dropped; one at 13100 goes through and becomes the new reference.
            lastCaptureTime = SystemClock.elapsedRealtime();

            String timestamp = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss").format(new Date());

            // Names have one-second resolution; the three-second gap between captures keeps
            // successive taps from reusing a name.
            File file = new File(getOutputDirectory(), "IMG_" + timestamp +  ".jpg");

            ImageCapture.OutputFileOptions.Builder outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file);

            // Saving runs on the single-thread executor, and the callback is given the activity
            // and the target file.
            imageCapture.takePicture(outputFileOptions.build(), executor, new ImageSaveCallback(CameraActivity.this, file));
        });
    }

    public String getOutputDirectory() {
        // Built under the external storage root and created on first use; the method returns the
        // path string, not a File.
        String uri = Environment.getExternalStorageDirectory().toString()+ "/AhaSolar";
        File folder = new File(uri);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return uri;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == cameraPermissionRequestCode) {
            // Checks both permissions again instead of reading grantResults, so a partial grant
            // still counts as a refusal and closes the screen.
            if (hasPermissions()) {
                startCamera();
            } else {
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}

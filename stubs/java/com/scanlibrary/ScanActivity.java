// Stand-in for ScanLibrary (not served here / needs a device): hands back "scannedResult" = the given "external_image_path", or a placeholder JPEG when none is given.
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScanActivity extends Activity {
    public static final String EXTERNAL_IMAGE_PATH = "external_image_path";
    public static final String SCANNED_RESULT = "scannedResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTERNAL_IMAGE_PATH);
        try {
            if (path == null || !new File(path).exists()) {
                path = placeholder().getAbsolutePath();
            }
            // Puts a path String under this key; ScanLibrary returns a Uri Parcelable here.
            setResult(RESULT_OK, new Intent().putExtra(SCANNED_RESULT, path));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File placeholder() throws IOException {
        File file = new File(getCacheDir(), "scan_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

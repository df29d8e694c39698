// Stand-in for material-camera (not served here / needs a device): "records" an empty video file in the save dir and returns its file uri.
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

public class CaptureActivity extends Activity {
    static final String SAVE_DIR = "save_dir";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra(SAVE_DIR);
        File saveDir = dir != null ? new File(dir) : getFilesDir();
        File video = new File(saveDir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            saveDir.mkdirs();
            // An empty file stands in for a recorded video, which material-camera would record
            // here.
            video.createNewFile();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

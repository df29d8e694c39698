// Stand-in for material-camera (not served here / needs a device): start() opens CaptureActivity, which hands back a placeholder video file.
package com.afollestad.materialcamera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;

public class MaterialCamera {
    private final Fragment fragment;
    private File saveDir;

    public MaterialCamera(Fragment fragment) {
        this.fragment = fragment;
    }

    public MaterialCamera saveDir(File dir) {
        saveDir = dir;
        return this;
    }

    /**
     * This and the option setters below it ignore their arguments, whereas material-camera applies
     * them to its capture screen.
     */
    public MaterialCamera showPortraitWarning(boolean show) {
        return this;
    }

    public MaterialCamera allowRetry(boolean allowRetry) {
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        return this;
    }

    public MaterialCamera retryExits(boolean exits) {
        return this;
    }

    public MaterialCamera countdownSeconds(float lengthLimitSec) {
        return this;
    }

    public MaterialCamera qualityProfile(int profile) {
        return this;
    }

    public MaterialCamera labelConfirm(int stringRes) {
        return this;
    }

    public Intent getIntent() {
        Intent intent = new Intent(fragment.requireContext(), CaptureActivity.class);
        if (saveDir != null) {
            intent.putExtra(CaptureActivity.SAVE_DIR, saveDir.getAbsolutePath());
        }
        return intent;
    }

    public void start(int requestCode) {
        fragment.startActivityForResult(getIntent(), requestCode);
    }
}

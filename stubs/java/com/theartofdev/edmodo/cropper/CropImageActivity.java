// Stand-in for Android-Image-Cropper (not served here): returns the given image uri uncropped as the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, source));
        } else {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        }
        finish();
    }
}

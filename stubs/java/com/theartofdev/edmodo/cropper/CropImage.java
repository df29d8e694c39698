// Stand-in for Android-Image-Cropper (not served here): starts CropImageActivity for an image and reads its result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return new ActivityResult(uri, uri == null ? new IllegalStateException("No cropped image") : null);
    }

    public static final class ActivityBuilder {
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * Ignored here, as is setCropShape below; the cropper applies both on its crop screen.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class).putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}

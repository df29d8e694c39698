// Stand-in for Android-Image-Cropper (not served here): the crop options and the crop result type.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * No instance can be made in this stub, unlike the library's view, which has public constructors.
 */
public class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}

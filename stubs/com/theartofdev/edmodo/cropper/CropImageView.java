// Stand-in for the image cropper com.theartofdev.edmodo.cropper: the crop result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    /**
     * Holds only the Uri and error, unlike the library's fuller CropResult.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's Uri. */
        public Uri getUri() {
            return uri;
        }

        /** The error, if the crop failed. */
        public Exception getError() {
            return error;
        }
    }
}

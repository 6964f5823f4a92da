// Stand-in for the image cropper com.theartofdev.edmodo.cropper, which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result: the cropped image's Uri, or the error. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        // A null Intent throws here, whereas the library returns null for it.
        return new CropImageView.CropResult(data.getData(), (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    public static class ActivityBuilder {
        private final Uri uri;
        private boolean fixAspectRatio;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /** Keeps the aspect ratio fixed. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** The aspect ratio, width to height. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            // The library's setAspectRatio also fixes the ratio; here setFixAspectRatio(true) is
            // needed too, or start sends no ratio.
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        /** Opens the crop screen for a result under request code 203. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class).setData(uri);
            if (fixAspectRatio)
                intent.putExtra(CropImageActivity.EXTRA_ASPECT_X, aspectRatioX).putExtra(CropImageActivity.EXTRA_ASPECT_Y, aspectRatioY);
            activity.startActivityForResult(intent, 203);
        }
    }
}

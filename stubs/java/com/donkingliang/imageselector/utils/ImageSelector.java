// Stand-in for ImageSelector 2.x: opens the image picker and names its result extra.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    /** Result extra: an ArrayList of absolute file paths. */
    public static final String SELECT_RESULT = "select_result";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_USE_CAMERA = "use_camera";

    private ImageSelector() {
    }

    public static class ImageSelectorBuilder {
        private boolean mUseCamera;
        private boolean mSingle;

        public ImageSelectorBuilder() {
        }

        /** Adds a "拍照" row that takes a photo with the camera app. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            mUseCamera = useCamera;
            return this;
        }

        /** One tap picks one image; otherwise images are ticked and confirmed. */
        public ImageSelectorBuilder setSingle(boolean single) {
            mSingle = single;
            return this;
        }

        /** Starts {@link ImageSelectorActivity}; the result arrives in onActivityResult. */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(EXTRA_SINGLE, mSingle)
                    .putExtra(EXTRA_USE_CAMERA, mUseCamera);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

// Stand-in for support-compat's android.support.v4.app.ActivityOptionsCompat, as read by arouter-api 1.5.2.
package android.support.v4.app;

import android.app.ActivityOptions;
import android.os.Bundle;

/**
 * Wraps platform ActivityOptions; arouter only reads {@link #toBundle()}.
 */
public class ActivityOptionsCompat {
    private final ActivityOptions mOptions;

    public ActivityOptionsCompat(ActivityOptions options) {
        mOptions = options;
    }

    public Bundle toBundle() {
        return mOptions == null ? null : mOptions.toBundle();
    }
}

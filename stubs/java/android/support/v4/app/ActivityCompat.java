// Stand-in for support-compat's android.support.v4.app.ActivityCompat, as called by arouter-api 1.5.2.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities through the platform; the options bundle may be null.
 */
public class ActivityCompat {

    protected ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}

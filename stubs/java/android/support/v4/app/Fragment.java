// Stand-in for support-fragment's android.support.v4.app.Fragment, as checked by arouter-api 1.5.2.
package android.support.v4.app;

import android.os.Bundle;

/**
 * Only the type and its arguments: arouter gives a support Fragment route its extras with
 * {@link #setArguments(Bundle)}. The app's fragments are androidx ones.
 */
public class Fragment {
    private Bundle mArguments;

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }
}

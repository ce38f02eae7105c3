package cn.tellazo.basiclib.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversion.
 */
public class SizeUtils {

    /**
     * dp to whole pixels, rounded; without a context the system density is used.
     */
    public static int dp2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}

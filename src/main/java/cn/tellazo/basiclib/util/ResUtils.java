package cn.tellazo.basiclib.util;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Resource lookups on the application context.
 */
public class ResUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    public static String getString(@StringRes int id) {
        return Utils.getApp().getString(id);
    }

    /**
     * An image resource as an "android.resource://" address, so it can stand wherever an image
     * url is expected (GlideUtils loads it as is).
     */
    public static String getDrawable(int id) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + id;
    }
}

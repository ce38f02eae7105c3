/*
 * Wraps blankj's activity helpers in static methods so callers in this library go through one
 * class. Each method forwards its arguments unchanged and adds no checks of its own.
 */
package cn.tellazo.basiclib.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity stack helpers, delegating to blankj's ActivityUtils (needs Utils.init(application)).
 */
public class ActivityUtils {

    /**
     * The foreground activity, or null when none is alive.
     */
    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(clz);
    }

    public static void startActivity(Intent intent) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

    /**
     * The bundle is passed through as the launched activity's extras.
     */
    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(extras, clz);
    }

    /**
     * Finishing by class lets code close a screen without holding a reference to it.
     */
    public static void finishActivity(Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(clz);
    }

    public static void finishAllActivities() {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }
}

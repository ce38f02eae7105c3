// Stand-in for the JPush SDK 4.x: push registration (no push service here) and notification settings.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class JPushInterface {

    private JPushInterface() {
    }

    /** No push service to tag this device with an alias. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** 1 when the app may show notifications, 0 when the user turned them off. */
    public static int isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null || manager.areNotificationsEnabled() ? 1 : 0;
    }

    /** Opens the system screen for this app's notification settings. */
    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No settings screen on this device: nothing to open.
        }
    }
}

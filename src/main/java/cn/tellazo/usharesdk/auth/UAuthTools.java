package cn.tellazo.usharesdk.auth;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in through Umeng, reported with platform names instead of SHARE_MEDIA.
 */
public final class UAuthTools {

    private UAuthTools() {
    }

    /**
     * Authorises the user on platform (a SharePlatform name). onComplete receives the platform's
     * user data; callers may ask Umeng for the profile afterwards.
     */
    public static void auth(Activity activity, final String platform, final UAuthListener listener) {
        final SHARE_MEDIA media;
        try {
            media = SHARE_MEDIA.valueOf(platform);
        } catch (RuntimeException e) {
            listener.onError(platform, e);
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share) {
                listener.onStart(platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA share, int action, Map<String, String> data) {
                listener.onComplete(platform, data);
            }

            @Override
            public void onError(SHARE_MEDIA share, int action, Throwable throwable) {
                listener.onError(platform, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share, int action) {
                listener.onCancel(platform);
            }
        });
    }
}

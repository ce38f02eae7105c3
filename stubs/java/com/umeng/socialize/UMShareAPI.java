// Stand-in for Umeng share SDK 7.x: WeChat sign-in, which hands back one local test identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * No WeChat app can be reached, so a request reports onStart and then onComplete on the main
 * looper with the profile of one local test identity (its openid is the system property
 * stub.wechat.openid, default "o-local-tester").
 */
public class UMShareAPI {

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** Authorisation plus the user's profile. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        String openid = System.getProperty("stub.wechat.openid", "o-local-tester");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("unionid", "u-" + openid);
        data.put("name", "本机测试用户");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        });
    }
}

package cn.tellazo.usharesdk.auth;

import java.util.Map;

/**
 * Result of UAuthTools.auth; platform is a SharePlatform name.
 */
public interface UAuthListener {

    void onStart(String platform);

    void onComplete(String platform, Map<String, String> data);

    void onError(String platform, Throwable throwable);

    void onCancel(String platform);
}

package cn.tellazo.usharesdk;

/**
 * Platform names passed to UAuthTools and back to UAuthListener; each is a Umeng SHARE_MEDIA name.
 */
public final class SharePlatform {

    public static final String WEIXIN = "WEIXIN";

    private SharePlatform() {
    }
}

// Stand-in for Umeng share SDK 7.x: the sign-in / share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}

// Stand-in for WeChat OpenSDK 6.x: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** One of the ConstantsAPI.COMMAND_ codes. */
    public abstract int getType();
}

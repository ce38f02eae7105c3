// Stand-in for WeChat OpenSDK 6.x: the link to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Passes a WeChat result carried by the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

// Stand-in for WeChat OpenSDK 6.x: makes the IWXAPI; WeChat is never installed here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The WeChat app is absent on this host, so nothing can be registered and no payment happens: a
 * sent request comes straight back to the app's {@code <package>.wxapi.WXPayEntryActivity} as a
 * failed answer ({@link BaseResp.ErrCode#ERR_COMM}), carried in the extras below, which
 * handleIntent reads.
 */
public class WXAPIFactory {

    /** Extras of an answer: the request's ConstantsAPI type, errCode and errStr. */
    public static final String EXTRA_TYPE = "wxapi_type";
    public static final String EXTRA_ERR_CODE = "wxapi_err_code";
    public static final String EXTRA_ERR_STR = "wxapi_err_str";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM)
                        .putExtra(EXTRA_ERR_STR, "WeChat is not installed"));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

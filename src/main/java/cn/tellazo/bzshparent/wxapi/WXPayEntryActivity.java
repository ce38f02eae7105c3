package cn.tellazo.bzshparent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.tellazo.bzshparent.PayUtils;
import cn.tellazo.bzshparent.WxConstants;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay result callback. WeChat starts it by this exact name (package wxapi of the app id).
 * It has no layout: it hands the result to mListener, clears the listener and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set by PayUtils.wechatPay before the request is sent; used once.
     */
    public static OnWxPayListener mListener;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConstants.WX_APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent that carries no WeChat result closes the screen at once.
     */
    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is paid, -2 is cancelled by the user, anything else failed.
            int code;
            if (resp.errCode == 0) {
                code = PayUtils.PAY_SUCCESS;
            } else if (resp.errCode == -2) {
                code = PayUtils.PAY_CANCEL;
            } else {
                code = PayUtils.PAY_FAILED;
            }
            OnWxPayListener listener = mListener;
            mListener = null;
            if (listener != null) {
                listener.onResult(code, resp.errStr);
            }
        }
        finish();
    }

    public interface OnWxPayListener {
        void onResult(int code, String message);
    }
}

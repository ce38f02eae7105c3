/*
 * Starts Alipay and WeChat payments. aliPay runs the blocking Alipay SDK call on the io scheduler
 * and maps its result status to one of three int codes, which reach the caller's observer on the
 * main thread. wechatPay builds a WeChat PayReq from a JSON string and sends it. It leaves the
 * outcome to the listener it places on WXPayEntryActivity. registerWxApp registers the same app ID
 * with the WeChat SDK.
 */
package cn.tellazo.bzshparent;

import android.app.Activity;
import android.content.Context;

import cn.tellazo.bzshparent.wxapi.WXPayEntryActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayUtils {

    /**
     * Result codes emitted by aliPay; any status other than the two handled ones becomes
     * PAY_FAILED.
     */
    public static final int PAY_SUCCESS = 1;

    public static final int PAY_CANCEL = 2;

    public static final int PAY_FAILED = 3;


    /**
     * 支付宝支付
     *
     * @param activity
     * @param orderInfo
     * @param observer
     */
    public static void aliPay(Activity activity, String orderInfo, Observer observer) {
        // payV2 blocks until the payment screen returns, so the map must stay off the main thread;
        // subscribeOn moves it to io and observeOn returns the code to the main thread.
        Observable.just(orderInfo)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> map = alipay.payV2(orderInfo, true);
                        if (map.containsKey("resultStatus")) {
                            // A non-numeric status makes parseInt throw, and RxJava passes that to
                            // the observer's onError instead of a code.
                            int status = Integer.parseInt(map.get("resultStatus"));
                            if (status == 9000) {
                                return PAY_SUCCESS;
                            } else if (status == 6001) {
                                //手动取消了
                                return PAY_CANCEL;
                            }
                        }
                        // Reached when resultStatus is missing or holds any other number, e.g. a
                        // status of 1234 emits PAY_FAILED (3).
                        return PAY_FAILED;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 微信支付-注册APP
     *
     * @param context
     */
    public static void registerWxApp(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.WX_APP_ID);
        api.registerApp(WxConstants.WX_APP_ID);
    }


    /**
     * 微信支付
     *
     * @param context
     */

    public static void wechatPay(Context context, String wxInfo, WXPayEntryActivity.OnWxPayListener mListener) {
        // Static field, so each call replaces the listener set by the previous call.
        WXPayEntryActivity.mListener = mListener;
        // Keys are read in lowercase; a missing key leaves that PayReq field null.
        JSONObject object = JSON.parseObject(wxInfo);
        PayReq request = new PayReq();
        request.appId = object.getString("appid");
        request.partnerId = object.getString("partnerid");
        request.prepayId = object.getString("prepayid");
        request.nonceStr = object.getString("noncestr");
        request.timeStamp = object.getString("timestamp");
        request.packageValue = object.getString("package");
        request.sign = object.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.WX_APP_ID);
        api.sendReq(request);
    }

}

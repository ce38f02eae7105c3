package cn.tellazo.bzshparent;

/**
 * Description:微信支付配置类
 */
public class WxConstants {

    /**
     * 微信AppID
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 支付成功
     */
    public static final String PAY_SUCCESS = "pay_success";
    /**
     * 支付失败
     */
    public static final String PAY_FAILED = "pay_failed";


}

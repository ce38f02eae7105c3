/*
 * Holds the string codes that name which verification-code flow an SMS request belongs to, one
 * constant per flow.
 */
package cn.tellazo.basiclib.api;

/**
 * 验证码接口业务说明
 */
public class VerifyCodeConfigs {
    public static final String SMS_OAUTH = "oauth";//第三方登录
    public static final String SMS_REGISTER = "pass";//注册
    public static final String SMS_FORGET_PASSWORD = "getback";//忘记密码
    public static final String SMS_RESET = "reset";//找回密码
    public static final String SMS_UNBINDING = "unbinding";//解绑
}

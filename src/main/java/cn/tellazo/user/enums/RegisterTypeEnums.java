package cn.tellazo.user.enums;

/**
 * 注册类型
 */
public class RegisterTypeEnums {

    // 普通注册
    public static final String TYPE_NORMAL = "normal";

    // 微信注册
    public static final String TYPE_WECHAT = "wechat";
}

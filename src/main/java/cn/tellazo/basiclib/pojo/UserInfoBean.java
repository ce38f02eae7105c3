/*
 * Bean for the user_info object of UserResponseBody, filled through its setters and read through
 * its getters. Every value is a String, flags and counts included. Fields with an @JSONField
 * annotation take their snake_case JSON key from it; the rest use the field name as the key.
 */
package cn.tellazo.basiclib.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed-in parent; every field is "" until set, so the empty bean of a signed-out user reads
 * safely. Flags are strings: isIcon "1" = unread messages, type "1" = VIP,
 * isPinMoney "1" = pocket money on; vipEndTime is "yyyy-MM-dd HH:mm:ss"; nickname is the bound
 * WeChat name, "" when unbound.
 */
public class UserInfoBean implements Serializable {

    /**
     * The "" defaults hold only until a setter runs. A JSON key that is present but null, or a
     * setter given null, leaves the field null, so a getter can still return null.
     */
    private String uuid = "";
    private String name = "";
    private String avatar = "";
    private String mobile = "";
    private String relation = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String nickname = "";
    /**
     * An absent flag stays "", which fails a comparison with "1" and so reads as off. Compare
     * flags as strings, for example "1".equals(getIsIcon()).
     */
    @JSONField(name = "is_icon")
    private String isIcon = "";
    private String type = "";
    /**
     * Kept as the server's text; parse it with the pattern given above before comparing dates.
     */
    @JSONField(name = "vip_end_time")
    private String vipEndTime = "";
    @JSONField(name = "is_pin_money")
    private String isPinMoney = "";
    /**
     * Sent as text; parse it before doing arithmetic on it.
     */
    @JSONField(name = "pin_money_rate")
    private String pinMoneyRate = "";
    /**
     * invite_code and invite_num both arrive as strings, so inviteNum must be parsed before it is
     * used as a number.
     */
    @JSONField(name = "invite_code")
    private String inviteCode = "";
    @JSONField(name = "invite_num")
    private String inviteNum = "";

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsIcon() {
        return isIcon;
    }

    public void setIsIcon(String isIcon) {
        this.isIcon = isIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getIsPinMoney() {
        return isPinMoney;
    }

    public void setIsPinMoney(String isPinMoney) {
        this.isPinMoney = isPinMoney;
    }

    public String getPinMoneyRate() {
        return pinMoneyRate;
    }

    public void setPinMoneyRate(String pinMoneyRate) {
        this.pinMoneyRate = pinMoneyRate;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }
}

/*
 * Holds one gold-to-money exchange request as fastjson parses it: the child's name and avatar for
 * display, the two amounts and the request's status.
 */
package cn.tellazo.basiclib.pojo.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A child's request to exchange gold for pocket money. status: "1" waiting, "2" exchanged,
 * "3" refused.
 */
public class MoneyExchangeResponse implements Serializable {

    private String uuid;
    @JSONField(name = "kid_name")
    private String kidName;
    @JSONField(name = "kid_avatar")
    private String kidAvatar;
    /**
     * Both amounts are strings as received. Parse them before arithmetic, and do not assume a
     * fixed rate between them, since none is applied here.
     */
    private String gold;
    private String money;
    /**
     * Compare with equals against the codes in the class comment.
     */
    private String status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getKidAvatar() {
        return kidAvatar;
    }

    public void setKidAvatar(String kidAvatar) {
        this.kidAvatar = kidAvatar;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

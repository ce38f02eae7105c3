package cn.tellazo.user.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One VIP record row. type "1" is a share reward, anything else a paid order of paidMoney yuan.
 * type defaults to "" so a row without it counts as paid.
 */
public class RechargeListResponse implements Serializable {
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "vip_name")
    private String vipName;
    @JSONField(name = "pay_time")
    private String payTime;
    private String type = "";
    @JSONField(name = "paid_money")
    private String paidMoney;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaidMoney() {
        return paidMoney;
    }

    public void setPaidMoney(String paidMoney) {
        this.paidMoney = paidMoney;
    }
}

package cn.tellazo.user.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The order created for a VIP plan; orderId is then paid.
 */
public class CreateOrderResponse implements Serializable {
    @JSONField(name = "order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

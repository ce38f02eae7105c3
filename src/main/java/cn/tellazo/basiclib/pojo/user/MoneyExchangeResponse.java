package cn.tellazo.basiclib.pojo.user;

import java.io.Serializable;

/**
 * A child's request to exchange gold for pocket money.
 */
public class MoneyExchangeResponse implements Serializable {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

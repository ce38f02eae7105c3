/*
 * Serializable holder of one VIP plan on sale, with its identifier, name, duration and price; all
 * four are strings, so any numeric use must parse them first.
 */
package cn.tellazo.user.api;

import java.io.Serializable;

/**
 * One VIP plan: name, length in days and price in yuan.
 */
public class VipListResponse implements Serializable {
    private String uuid;
    private String name;
    /**
     * This is text, not a number, and it stays null until it is set.
     */
    private String day;
    private String money;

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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}

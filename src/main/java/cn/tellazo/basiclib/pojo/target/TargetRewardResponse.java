/*
 * Groups three summary values, kept as Strings, with a list of TargetRewardEntity items. getList
 * returns the same reference that setList stored, so a caller's changes to that list show up here.
 */
package cn.tellazo.basiclib.pojo.target;

import java.io.Serializable;
import java.util.List;

public class TargetRewardResponse  implements Serializable {

    /**
     * The field names already match the underscored keys, so no JSONField annotations are needed
     * to bind them.
     */
    private String total_number;
    private String wait_exchange;
    private String real_realize;
    private List<TargetRewardEntity> list;

    public String getTotal_number() {
        return total_number;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }

    public String getWait_exchange() {
        return wait_exchange;
    }

    public void setWait_exchange(String wait_exchange) {
        this.wait_exchange = wait_exchange;
    }

    public String getReal_realize() {
        return real_realize;
    }

    public void setReal_realize(String real_realize) {
        this.real_realize = real_realize;
    }

    public List<TargetRewardEntity> getList() {
        return list;
    }

    public void setList(List<TargetRewardEntity> list) {
        this.list = list;
    }

}

/*
 * Serializable response holding a day value and the inviting user, both kept as strings.
 */
package cn.tellazo.user.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VipInviteResponse implements Serializable {
    private String day;
    /**
     * fastjson binds the JSON key invite_user to this field.
     */
    @JSONField(name = "invite_user")
    private String inviteUser;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }
}

/*
 * Holds the data for the member's VIP page: profile name and avatar, VIP level and end time,
 * invite data, a configuration text and the plans on sale. fastjson fills it and uses @JSONField
 * for the four snake_case keys.
 */
package cn.tellazo.user.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * VIP page data (GET app/vip). An empty vipName means a regular member; vipEndTime is
 * "yyyy-MM-dd HH:mm:ss"; vipConfig is HTML; list holds the plans on sale.
 */
public class VipResponse implements Serializable {
    /**
     * Name and avatar need no annotation because the JSON key and the field name match.
     */
    private String name;
    private String avatar;
    @JSONField(name = "vip_name")
    private String vipName;
    @JSONField(name = "vip_end_time")
    private String vipEndTime;
    /**
     * Bound from "invite_code"; it is separate from the nested invite object.
     */
    @JSONField(name = "invite_code")
    private String inviteCode;
    /**
     * A nested object bound by field name from the key "invite".
     */
    private VipInviteResponse invite;
    @JSONField(name = "vip_config")
    private String vipConfig;
    /**
     * Has no initializer, so it is null when the key is absent rather than an empty list; check
     * for null before iterating.
     */
    private List<VipListResponse> list;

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

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public VipInviteResponse getInvite() {
        return invite;
    }

    public void setInvite(VipInviteResponse invite) {
        this.invite = invite;
    }

    public String getVipConfig() {
        return vipConfig;
    }

    public void setVipConfig(String vipConfig) {
        this.vipConfig = vipConfig;
    }

    public List<VipListResponse> getList() {
        return list;
    }

    public void setList(List<VipListResponse> list) {
        this.list = list;
    }
}

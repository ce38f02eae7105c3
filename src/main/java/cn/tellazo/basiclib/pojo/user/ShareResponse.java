/*
 * Binds a share count, a monthly value and a list of ShareRecordResponse items from JSON, renaming
 * the two counters through @JSONField.
 */
package cn.tellazo.basiclib.pojo.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShareResponse  implements Serializable {

    @JSONField(name = "share_count")
    private String shareCount;
    /**
     * The bound key is month_share_share; a payload that uses any other key leaves monthShare
     * null.
     */
    @JSONField(name = "month_share_share")
    private String monthShare;
    private List<ShareRecordResponse> list;

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getMonthShare() {
        return monthShare;
    }

    public void setMonthShare(String monthShare) {
        this.monthShare = monthShare;
    }

    public List<ShareRecordResponse> getList() {
        return list;
    }

    public void setList(List<ShareRecordResponse> list) {
        this.list = list;
    }

}

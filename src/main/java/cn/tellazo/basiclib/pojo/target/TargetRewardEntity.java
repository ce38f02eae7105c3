/*
 * Models one reward in the target feature as fastjson parses it: who it is for, what it offers and
 * costs, its stage, its pictures and the times of its steps. Each field is set through its setter
 * during parsing and read back through the matching getter. The annotated fields take their values
 * from snake-case JSON keys.
 */
package cn.tellazo.basiclib.pojo.target;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A target reward. status "1" awaiting exchange, "2" awaiting fulfilment, "3" fulfilled.
 */
public class TargetRewardEntity implements Serializable {

    private String uuid;
    @JSONField(name = "kid_name")
    private String kidName;
    @JSONField(name = "kid_avatar")
    private String kidAvatar;
    private String title;
    private String content;
    /**
     * The gold amount is a string, so parse it before doing any arithmetic.
     */
    private String gold;
    /**
     * Compare status with equals against "1", "2" or "3". Because it is a String, == would compare
     * references instead of values.
     */
    private String status;
    /**
     * img_src is a JSON array here, parsed into a list of strings. It is null, not empty, when the
     * key is absent.
     */
    @JSONField(name = "img_src")
    private List<String> imgSrc;
    /**
     * The four timestamps stay as the server's strings and are not parsed here. Any of them may be
     * null when the JSON leaves it out.
     */
    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "check_time")
    private String checkTime;
    @JSONField(name = "exchange_time")
    private String exchangeTime;
    @JSONField(name = "achieve_time")
    private String achieveTime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(List<String> imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public String getAchieveTime() {
        return achieveTime;
    }

    public void setAchieveTime(String achieveTime) {
        this.achieveTime = achieveTime;
    }
}

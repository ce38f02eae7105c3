/*
 * Carries one child's data as parsed by fastjson: profile fields, gold, ban state, today's time
 * figures, usage rates per category and application lists per category. Most values stay raw
 * strings, while todayTime and todayUseTime are ints. Only the three rate getters transform data.
 * Each returns "0" for the exact string "0"; otherwise it parses the stored string as a
 * BigDecimal, rounds half-up to two decimals and turns the result back into a string through a
 * double.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class IndexChildManagerResponse implements Serializable {

    private String name;
    private String avatar;
    private String gold;
    @JSONField(name = "is_banned")
    private String isBanned;
    @JSONField(name = "minute_gold")
    private String minuteGold;
    /**
     * Ints default to 0 when the key is missing, so a missing value and a real zero look the same.
     */
    @JSONField(name = "today_time")
    private int todayTime;
    @JSONField(name = "today_use_time")
    private int todayUseTime;
    @JSONField(name = "avg_use_time")
    private String avgUseTime;
    /**
     * Stored raw as sent; the setter accepts any string, and only getStudyRate parses it.
     */
    @JSONField(name = "study_rate")
    private String studyRate;
    @JSONField(name = "game_rate")
    private String gameRate;
    @JSONField(name = "no_control_rate")
    private String noControlRate;
    @JSONField(name = "use_time_list")
    private List<UseTimeListResponse> useTimeList;
    @JSONField(name = "study_list")
    private List<IndexApplicationResponse> studyList;
    @JSONField(name = "game_list")
    private List<IndexApplicationResponse> gameList;
    @JSONField(name = "no_control_list")
    private List<IndexApplicationResponse> noControlList;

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

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public String getMinuteGold() {
        return minuteGold;
    }

    public void setMinuteGold(String minuteGold) {
        this.minuteGold = minuteGold;
    }

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    public int getTodayUseTime() {
        return todayUseTime;
    }

    public void setTodayUseTime(int todayUseTime) {
        this.todayUseTime = todayUseTime;
    }

    public String getAvgUseTime() {
        return avgUseTime;
    }

    public void setAvgUseTime(String avgUseTime) {
        this.avgUseTime = avgUseTime;
    }

    /**
     * Example: "33.335" rounds to 33.34 and returns "33.34", while "50" returns "50.0" because the
     * double is printed, not the BigDecimal. A null or non-numeric value throws from the
     * BigDecimal constructor.
     */
    public String getStudyRate() {
        // Only the exact string "0" takes this shortcut; "0.0" goes through rounding and comes
        // back as "0.0".
        if (StringUtils.equals(studyRate,"0"))
            return "0";
        return "" + new BigDecimal(studyRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setStudyRate(String studyRate) {
        this.studyRate = studyRate;
    }

    /**
     * Same steps and rounding as getStudyRate, applied to gameRate.
     */
    public String getGameRate() {
        if (StringUtils.equals(gameRate,"0"))
            return "0";
        return "" + new BigDecimal(gameRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setGameRate(String gameRate) {
        this.gameRate = gameRate;
    }

    /**
     * Same steps and rounding as getStudyRate, applied to noControlRate.
     */
    public String getNoControlRate() {
        if (StringUtils.equals(noControlRate,"0"))
            return "0";
        return "" + new BigDecimal(noControlRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setNoControlRate(String noControlRate) {
        this.noControlRate = noControlRate;
    }

    /**
     * Returns the stored list itself, or null if the key was absent.
     */
    public List<UseTimeListResponse> getUseTimeList() {
        return useTimeList;
    }

    public void setUseTimeList(List<UseTimeListResponse> useTimeList) {
        this.useTimeList = useTimeList;
    }

    public List<IndexApplicationResponse> getStudyList() {
        return studyList;
    }

    public void setStudyList(List<IndexApplicationResponse> studyList) {
        this.studyList = studyList;
    }

    public List<IndexApplicationResponse> getGameList() {
        return gameList;
    }

    public void setGameList(List<IndexApplicationResponse> gameList) {
        this.gameList = gameList;
    }

    public List<IndexApplicationResponse> getNoControlList() {
        return noControlList;
    }

    public void setNoControlList(List<IndexApplicationResponse> noControlList) {
        this.noControlList = noControlList;
    }

}

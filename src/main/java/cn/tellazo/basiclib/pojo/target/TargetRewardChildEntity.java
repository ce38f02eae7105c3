/*
 * Holds a record that fastjson decodes from JSON. The @JSONField names map snake_case keys onto
 * camelCase properties covering profile details, coordinates, text templates, and game, rest and
 * switch settings for workdays, weekends and holidays. Almost every value, including flags and
 * amounts, stays the String received. The six game and rest time getters turn null or empty into
 * "", while all other getters return the stored value unchanged. The only non-String fields are
 * select and the two coordinates.
 */
package cn.tellazo.basiclib.pojo.target;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

/**
 * No getter or setter validates or converts its input, so any parsing of the String values falls
 * to the caller.
 */
public class TargetRewardChildEntity  implements Serializable {
    private String name;
    private String avatar;
    private String uuid;
    private String mobile;
    private String sex;
    private String grade;
    /**
     * The getter and setter are named after this field as isLock, which lets fastjson apply the
     * is_lock mapping to them; the value stays a String, so callers compare text rather than a
     * boolean.
     */
    @JSONField(name = "is_lock")
    private String isLock;
    //是否可管理该小孩 0不可管理 1可以管理
    @JSONField(name = "is_manage")
    private String manage;
    private String birthday;
    private String gold;
    /**
     * Starts false and changes only through setSelect; with no JSONField name, fastjson binds it
     * under the bean property name select.
     */
    private boolean select = false;
    /**
     * Both coordinates are primitives, so a payload without them leaves 0.0 rather than null, and
     * these fields alone cannot tell a missing position from one at 0,0.
     */
    private double longitude;
    private double latitude;
    //活动安排时间
    @JSONField(name = "use_time")
    private String useTime;
    //分享到子圈的格式
    @JSONField(name = "preview_words")
    private String previewWord;
    /**
     * Bound to the JSON key review_words and returned exactly as stored, so it can be null.
     */
    @JSONField(name = "review_words")
    private String reviewWords;
    //孩子打卡评价前缀
    @JSONField(name = "commend_preview_words")
    private String commendPreviewWords;
    //孩子打卡评价后缀
    @JSONField(name = "commend_review_words")
    private String commendReviewWords;
    //兑换成人民币数
    @JSONField(name = "exchange_pin_money")
    private String exchangePinMoney;

    //工作日游戏时间
    @JSONField(name = "work_game_time")
    private String workGameTime;
    //工作日休息时间
    @JSONField(name = "work_rest_time")
    private String workRestTime;
    //周末游戏时间
    @JSONField(name = "weekend_game_time")
    private String weekendGameTime;
    //周末休息时间
    @JSONField(name = "weekend_rest_time")
    private String weekendRestTime;
    //节假日游戏时间
    @JSONField(name = "holiday_game_time")
    private String holidayGameTime;
    //节假日休息时间
    @JSONField(name = "holiday_rest_time")
    private String holidayRestTime;
    //工作日管理开关
    @JSONField(name = "work_switch")
    private String workSwitch;
    //周末管理开关
    @JSONField(name = "weekend_switch")
    private String weekendSwitch;
    //节假日管理开关
    @JSONField(name = "holiday_switch")
    private String holidaySwitch;

    public String getCommendPreviewWords() {
        return commendPreviewWords;
    }

    public void setCommendPreviewWords(String commendPreviewWords) {
        this.commendPreviewWords = commendPreviewWords;
    }

    public String getCommendReviewWords() {
        return commendReviewWords;
    }

    public void setCommendReviewWords(String commendReviewWords) {
        this.commendReviewWords = commendReviewWords;
    }

    /**
     * The accessors take their property name from the field manage, which is how the is_manage key
     * reaches them through that field's annotation.
     */
    public void setManage(String manage) {
        this.manage = manage;
    }

    public String getManage() {
        return manage;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getPreviewWord() {
        return previewWord;
    }

    public void setPreviewWord(String previewWord) {
        this.previewWord = previewWord;
    }

    public String getReviewWords() {
        return reviewWords;
    }

    public void setReviewWords(String reviewWords) {
        this.reviewWords = reviewWords;
    }

    public String getExchangePinMoney() {
        return exchangePinMoney;
    }

    public void setExchangePinMoney(String exchangePinMoney) {
        this.exchangePinMoney = exchangePinMoney;
    }

    /**
     * StringUtils.isEmpty is true for both null and a zero-length string, so this returns ""
     * instead of null; for example, a payload with no work_game_time key yields "" here.
     */
    public String getWorkGameTime() {
        if(StringUtils.isEmpty(workGameTime)){
            return "";
        }
        return workGameTime;
    }

    public void setWorkGameTime(String workGameTime) {
        this.workGameTime = workGameTime;
    }

    /**
     * Same null-to-"" rule as getWorkGameTime, so callers can use the result without a null check.
     */
    public String getWorkRestTime() {
        if(StringUtils.isEmpty(workRestTime)){
            return "";
        }
        return workRestTime;
    }

    public void setWorkRestTime(String workRestTime) {
        this.workRestTime = workRestTime;
    }

    /**
     * Same rule again for the weekend game time; a stored null reads back as "".
     */
    public String getWeekendGameTime() {
        if(StringUtils.isEmpty(weekendGameTime)){
            return "";
        }
        return weekendGameTime;
    }

    public void setWeekendGameTime(String weekendGameTime) {
        this.weekendGameTime = weekendGameTime;
    }

    /**
     * Same rule; the stored field itself can still be null, and only the getter hides that.
     */
    public String getWeekendRestTime() {
        if(StringUtils.isEmpty(weekendRestTime)){
            return "";
        }
        return weekendRestTime;
    }

    public void setWeekendRestTime(String weekendRestTime) {
        this.weekendRestTime = weekendRestTime;
    }

    /**
     * Same null-to-"" rule for the holiday game time.
     */
    public String getHolidayGameTime() {
        if(StringUtils.isEmpty(holidayGameTime)){
            return "";
        }
        return holidayGameTime;
    }

    public void setHolidayGameTime(String holidayGameTime) {
        this.holidayGameTime = holidayGameTime;
    }

    /**
     * Same rule. Fastjson serializes through getters and by default omits null values, so the six
     * time keys are written as "" rather than left out.
     */
    public String getHolidayRestTime() {
        if(StringUtils.isEmpty(holidayRestTime)){
            return "";
        }
        return holidayRestTime;
    }

    public void setHolidayRestTime(String holidayRestTime) {
        this.holidayRestTime = holidayRestTime;
    }

    /**
     * Unlike the time getters, the three switch getters return the raw value, so each can be null
     * when its key is absent.
     */
    public String getWorkSwitch() {
        return workSwitch;
    }

    public void setWorkSwitch(String workSwitch) {
        this.workSwitch = workSwitch;
    }

    public String getWeekendSwitch() {
        return weekendSwitch;
    }

    public void setWeekendSwitch(String weekendSwitch) {
        this.weekendSwitch = weekendSwitch;
    }

    public String getHolidaySwitch() {
        return holidaySwitch;
    }

    public void setHolidaySwitch(String holidaySwitch) {
        this.holidaySwitch = holidaySwitch;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returned as the raw payload string; any arithmetic needs parsing by the caller.
     */
    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}

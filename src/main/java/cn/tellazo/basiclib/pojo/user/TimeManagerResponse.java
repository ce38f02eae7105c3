/*
 * Holds a child's time-management settings as fastjson parses them: an identifier, the game and
 * rest durations and one switch per hour. Each value is a string filled through its setter. The
 * hourly switches sit in 24 separate fields rather than an array, so code that shows or edits the
 * whole day must read or write them one accessor at a time.
 */
package cn.tellazo.basiclib.pojo.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A child's time settings: game and rest minutes and the 24 hourly switches ("1" allowed).
 */
public class TimeManagerResponse implements Serializable {

    private String uuid;
    /**
     * Game and rest minutes are strings. Parse them before any arithmetic, and expect null when
     * the key is missing.
     */
    @JSONField(name = "game_time")
    private String gameTime;
    @JSONField(name = "rest_time")
    private String restTime;
    /**
     * Each annotation binds a timeN field to the key time_N. The numbering runs from 1 to 24, and
     * there is no time_0.
     */
    @JSONField(name = "time_1")
    private String time1;
    @JSONField(name = "time_2")
    private String time2;
    @JSONField(name = "time_3")
    private String time3;
    @JSONField(name = "time_4")
    private String time4;
    @JSONField(name = "time_5")
    private String time5;
    /**
     * A switch holds "1" when that hour is allowed. Test it with "1".equals(getTimeN()), which
     * also treats null as not allowed.
     */
    @JSONField(name = "time_6")
    private String time6;
    @JSONField(name = "time_7")
    private String time7;
    @JSONField(name = "time_8")
    private String time8;
    @JSONField(name = "time_9")
    private String time9;
    @JSONField(name = "time_10")
    private String time10;
    @JSONField(name = "time_11")
    private String time11;
    @JSONField(name = "time_12")
    private String time12;
    @JSONField(name = "time_13")
    private String time13;
    @JSONField(name = "time_14")
    private String time14;
    @JSONField(name = "time_15")
    private String time15;
    @JSONField(name = "time_16")
    private String time16;
    @JSONField(name = "time_17")
    private String time17;
    @JSONField(name = "time_18")
    private String time18;
    @JSONField(name = "time_19")
    private String time19;
    @JSONField(name = "time_20")
    private String time20;
    @JSONField(name = "time_21")
    private String time21;
    @JSONField(name = "time_22")
    private String time22;
    @JSONField(name = "time_23")
    private String time23;
    /**
     * The 24th and last switch. Adding or removing an hour means changing a field, its annotation
     * and both of its accessors.
     */
    @JSONField(name = "time_24")
    private String time24;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the game time exactly as parsed, with no default. Null means the JSON had no
     * game_time key.
     */
    public String getGameTime() {
        return gameTime;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    /**
     * Rest time works the same way: no default or unit conversion is applied here.
     */
    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    /**
     * Each getter and setter pair below touches exactly one hourly field. There is no index-based
     * accessor, so a loop over the day needs a switch or a lookup table of these calls.
     */
    public String getTime1() {
        return time1;
    }

    /**
     * Setters store the string as given, without checking its value. Callers decide what to write.
     */
    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getTime3() {
        return time3;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public String getTime4() {
        return time4;
    }

    public void setTime4(String time4) {
        this.time4 = time4;
    }

    public String getTime5() {
        return time5;
    }

    public void setTime5(String time5) {
        this.time5 = time5;
    }

    public String getTime6() {
        return time6;
    }

    public void setTime6(String time6) {
        this.time6 = time6;
    }

    public String getTime7() {
        return time7;
    }

    public void setTime7(String time7) {
        this.time7 = time7;
    }

    public String getTime8() {
        return time8;
    }

    public void setTime8(String time8) {
        this.time8 = time8;
    }

    public String getTime9() {
        return time9;
    }

    public void setTime9(String time9) {
        this.time9 = time9;
    }

    public String getTime10() {
        return time10;
    }

    public void setTime10(String time10) {
        this.time10 = time10;
    }

    public String getTime11() {
        return time11;
    }

    public void setTime11(String time11) {
        this.time11 = time11;
    }

    public String getTime12() {
        return time12;
    }

    public void setTime12(String time12) {
        this.time12 = time12;
    }

    public String getTime13() {
        return time13;
    }

    public void setTime13(String time13) {
        this.time13 = time13;
    }

    public String getTime14() {
        return time14;
    }

    public void setTime14(String time14) {
        this.time14 = time14;
    }

    public String getTime15() {
        return time15;
    }

    public void setTime15(String time15) {
        this.time15 = time15;
    }

    public String getTime16() {
        return time16;
    }

    public void setTime16(String time16) {
        this.time16 = time16;
    }

    public String getTime17() {
        return time17;
    }

    public void setTime17(String time17) {
        this.time17 = time17;
    }

    public String getTime18() {
        return time18;
    }

    public void setTime18(String time18) {
        this.time18 = time18;
    }

    public String getTime19() {
        return time19;
    }

    public void setTime19(String time19) {
        this.time19 = time19;
    }

    public String getTime20() {
        return time20;
    }

    public void setTime20(String time20) {
        this.time20 = time20;
    }

    public String getTime21() {
        return time21;
    }

    public void setTime21(String time21) {
        this.time21 = time21;
    }

    public String getTime22() {
        return time22;
    }

    public void setTime22(String time22) {
        this.time22 = time22;
    }

    public String getTime23() {
        return time23;
    }

    public void setTime23(String time23) {
        this.time23 = time23;
    }

    /**
     * The last accessor pair. A per-hour loop must stop here, because the class has 24 switches in
     * total.
     */
    public String getTime24() {
        return time24;
    }

    public void setTime24(String time24) {
        this.time24 = time24;
    }
}

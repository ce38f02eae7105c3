package cn.tellazo.basiclib.pojo.index;

import java.io.Serializable;

/**
 * Use on one day: date (day of month) and minutes.
 */
public class UseTimeListResponse implements Serializable {

    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

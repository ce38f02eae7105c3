package cn.tellazo.basiclib.api.req;

import java.io.Serializable;

/**
 * Values for TimeServiceFactory.updateTime: the record uuid, game/rest minutes and the 24 hourly
 * switches ("1" allowed, "0" blocked), time1 being the first hour.
 */
public class TimeUpdateReq implements Serializable {

    public String uuid;
    public String gameTime;
    public String restTime;
    public String time1, time2, time3, time4, time5, time6, time7, time8, time9, time10, time11, time12;
    public String time13, time14, time15, time16, time17, time18, time19, time20, time21, time22, time23, time24;
}

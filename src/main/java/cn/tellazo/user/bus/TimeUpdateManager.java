/*
 * Serializable holder of two strings, a use time and a mode, with plain getters and setters and no
 * logic.
 */
package cn.tellazo.user.bus;

import java.io.Serializable;

public class TimeUpdateManager implements Serializable {
    private String useTime;
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}

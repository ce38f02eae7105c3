package cn.tellazo.basiclib.pojo.index;

import java.io.Serializable;

/**
 * A config entry read as plain text.
 */
public class ConfinTextResponse implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Wraps one ConfigContentResponse under the JSON key value; the getter returns null when that key
 * is absent.
 */
package cn.tellazo.basiclib.pojo.index;

import java.io.Serializable;

public class ConfigResponse implements Serializable {

    private ConfigContentResponse value;

    public ConfigContentResponse getValue() {
        return value;
    }

    public void setValue(ConfigContentResponse value) {
        this.value = value;
    }
}

package cn.tellazo.basiclib.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope {"list": [T, ...]} of every paged or plain list endpoint, with an optional "count".
 */
public class BaseListResponse<T> implements Serializable {

    private List<T> list;

    /**
     * The total count that some lists send beside the rows (e.g. all task presets).
     */
    private String count;

    /**
     * Never null: a missing or null list reads as a new empty, mutable list.
     */
    public List<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

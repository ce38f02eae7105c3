/*
 * Holds a response with two string values and three lists of kids, takes and wishes, mapped by
 * fastjson from the snake_case keys named in each @JSONField.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class IndexResponse implements Serializable {

    /**
     * Kept as the string sent; nothing here parses it into a number.
     */
    @JSONField(name = "wait_check")
    private String waitCheck;
    /**
     * Has no annotation, so it maps from the JSON key that matches the field name.
     */
    private String wish;
    @JSONField(name = "kid_list")
    private List<IndexKidResponse> kidList;
    @JSONField(name = "take_list")
    private List<IndexTakeResponse> takeList;
    @JSONField(name = "wish_list")
    private List<IndexWishResponse> wishList;

    public String getWaitCheck() {
        return waitCheck;
    }

    public void setWaitCheck(String waitCheck) {
        this.waitCheck = waitCheck;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    /**
     * Lists missing from the JSON stay null, not empty.
     */
    public List<IndexKidResponse> getKidList() {
        return kidList;
    }

    public void setKidList(List<IndexKidResponse> kidList) {
        this.kidList = kidList;
    }

    public List<IndexTakeResponse> getTakeList() {
        return takeList;
    }

    public void setTakeList(List<IndexTakeResponse> takeList) {
        this.takeList = takeList;
    }

    public List<IndexWishResponse> getWishList() {
        return wishList;
    }

    public void setWishList(List<IndexWishResponse> wishList) {
        this.wishList = wishList;
    }

}

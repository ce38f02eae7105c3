/*
 * Bean holding the guide image addresses from the img_src_list key, in the order they were sent.
 */
package cn.tellazo.basiclib.pojo.index;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Images of the first-start guide.
 */
public class GuideResponse implements Serializable {

    /**
     * This is null, not an empty list, when the key is missing.
     */
    @JSONField(name = "img_src_list")
    private List<String> imgSrcList;

    public List<String> getImgSrcList() {
        return imgSrcList;
    }

    public void setImgSrcList(List<String> imgSrcList) {
        this.imgSrcList = imgSrcList;
    }
}

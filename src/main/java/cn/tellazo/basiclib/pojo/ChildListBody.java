package cn.tellazo.basiclib.pojo;

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.donkingliang.imageselector.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The children as a raw JSON string (list); getListJson parses it on each call.
 */
public class ChildListBody implements Serializable {

    private List<TargetRewardChildEntity> listJson;

    // Parsed from the raw list string rather than the listJson field
    public List<TargetRewardChildEntity> getListJson() {
        // Null or empty gives a fresh empty list. Each call parses again, so edits to a returned
        // list are not kept.
        if (StringUtils.isEmptyString(list)){
            return new ArrayList<>();
        }
        return JSON.parseObject(list, new TypeReference<List<TargetRewardChildEntity>>() {
        });
    }

    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}

package cn.tellazo.basiclib.pojo;

import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.donkingliang.imageselector.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok does not generate getListJson because one is written by hand.
 */
public class ChildListBody implements Serializable {

    @Getter
    @Setter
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

    @Getter
    @Setter
    private String list;
}

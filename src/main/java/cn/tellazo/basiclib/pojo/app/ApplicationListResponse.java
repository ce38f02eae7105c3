/*
 * Holds a response that sorts applications into study, game, no-control and uncategorized groups,
 * each with a count and a list. fastjson maps the snake_case JSON keys onto the camelCase fields
 * through the @JSONField names. The accessors store and return values as given, with no defaults,
 * so a missing key leaves its field null. Counts stay strings exactly as sent and are never
 * checked against list sizes.
 */
package cn.tellazo.basiclib.pojo.app;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ApplicationListResponse implements Serializable {

    /**
     * The JSONField name must match the server key exactly; renaming the Java field alone doesn't
     * change the mapping.
     */
    @JSONField(name = "study_count")
    private String studyCount;
    @JSONField(name = "game_count")
    private String gameCount;
    @JSONField(name = "no_control_count")
    private String noControlCount;
    @JSONField(name = "uncategorized_count")
    private String uncategorizedCount;
    /**
     * An absent key leaves this null rather than an empty list, so callers must check before
     * iterating.
     */
    @JSONField(name = "study_list")
    private List<ApplicationResponse> studyList;
    @JSONField(name = "game_list")
    private List<ApplicationResponse> gameList;
    @JSONField(name = "no_control_list")
    private List<ApplicationResponse> noControlList;
    @JSONField(name = "uncategorized_list")
    private List<ApplicationResponse> uncategorizedList;

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getGameCount() {
        return gameCount;
    }

    public void setGameCount(String gameCount) {
        this.gameCount = gameCount;
    }

    public String getNoControlCount() {
        return noControlCount;
    }

    public void setNoControlCount(String noControlCount) {
        this.noControlCount = noControlCount;
    }

    public String getUncategorizedCount() {
        return uncategorizedCount;
    }

    public void setUncategorizedCount(String uncategorizedCount) {
        this.uncategorizedCount = uncategorizedCount;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show through this object.
     */
    public List<ApplicationResponse> getStudyList() {
        return studyList;
    }

    public void setStudyList(List<ApplicationResponse> studyList) {
        this.studyList = studyList;
    }

    public List<ApplicationResponse> getGameList() {
        return gameList;
    }

    public void setGameList(List<ApplicationResponse> gameList) {
        this.gameList = gameList;
    }

    public List<ApplicationResponse> getNoControlList() {
        return noControlList;
    }

    public void setNoControlList(List<ApplicationResponse> noControlList) {
        this.noControlList = noControlList;
    }

    public List<ApplicationResponse> getUncategorizedList() {
        return uncategorizedList;
    }

    public void setUncategorizedList(List<ApplicationResponse> uncategorizedList) {
        this.uncategorizedList = uncategorizedList;
    }
}

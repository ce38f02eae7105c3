package cn.tellazo.basiclib;

import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

/**
 * The signed-in session: user info, access token and the cached child list, kept as JSON in their
 * own SharedPreferences file so they survive restarts. Being logged in means holding a token.
 */
public class DKUserManager {

    private static final String SP_NAME = "dk_user";
    private static final String KEY_USER = "user_info";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_CHILDREN = "child_list";

    private DKUserManager() {
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    public static boolean isLogined() {
        String token = getAccessToken();
        return token != null && !token.isEmpty();
    }

    /**
     * The stored access token, or null when logged out. TokenInterceptor sends it.
     */
    public static String getAccessToken() {
        String json = sp().getString(KEY_TOKEN, "");
        if (json.isEmpty()) {
            return null;
        }
        UserResponseBody.TokenBean token = JSON.parseObject(json, UserResponseBody.TokenBean.class);
        return token == null ? null : token.getAccessToken();
    }

    /**
     * Never null: an empty bean when nobody is signed in. Changes to it are kept only after
     * updateUserInfo.
     */
    public static UserInfoBean getUserInfo() {
        String json = sp().getString(KEY_USER, "");
        UserInfoBean user = json.isEmpty() ? null : JSON.parseObject(json, UserInfoBean.class);
        return user == null ? new UserInfoBean() : user;
    }

    public static void updateUserInfo(UserInfoBean userInfo) {
        put(KEY_USER, userInfo == null ? null : JSON.toJSONString(userInfo));
    }

    public static void updateUserToken(UserResponseBody.TokenBean token) {
        put(KEY_TOKEN, token == null ? null : JSON.toJSONString(token));
    }

    /**
     * Never null; getListJson() is empty when no children are stored.
     */
    public static ChildListBody getChild() {
        ChildListBody body = new ChildListBody();
        String list = sp().getString(KEY_CHILDREN, "");
        body.setList(list.isEmpty() ? null : list);
        return body;
    }

    public static void updateChildList(ChildListBody body) {
        put(KEY_CHILDREN, body == null ? null : body.getList());
    }

    /**
     * Sets the study word settings of the stored child with this uuid.
     */
    public static void updateChildWordGold(String kidUuid, String previewWord, String reviewWord) {
        ChildListBody body = getChild();
        List<TargetRewardChildEntity> kids = body.getListJson();
        for (TargetRewardChildEntity kid : kids) {
            if (kid.getUuid() != null && kid.getUuid().equals(kidUuid)) {
                kid.setPreviewWord(previewWord);
                kid.setReviewWords(reviewWord);
            }
        }
        body.setList(JSON.toJSONString(kids));
        updateChildList(body);
    }

    /**
     * Forgets user, token and children.
     */
    public static void logout() {
        sp().clear();
    }

    private static void put(String key, String value) {
        if (value == null || value.isEmpty()) {
            sp().remove(key);
        } else {
            sp().put(key, value);
        }
    }
}

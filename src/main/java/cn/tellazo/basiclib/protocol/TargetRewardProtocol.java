/*
 * Holds route paths under the /target/ group together with extra-key names. Every constant is
 * implicitly public, static and final.
 */
package cn.tellazo.basiclib.protocol;

public interface TargetRewardProtocol extends BaseRouteProtocol {
    String GroupName = "/target/";

    /**
     * 目标悬赏首页路由
     */
    interface TargetMainActivity {
        String KEY_TYPE = "type";
        String NAME = GroupName + "TargetMainActivity";
    }
    /**
     * 目标悬赏详情页路由
     */
    interface TargetRewardDetailsActivity {
        /**
         * KEY_TYPE here holds "uuid", unlike "type" in the other two routes, so a value put under
         * this key travels as the extra named uuid.
         */
        String KEY_TYPE = "uuid";
        String NAME = GroupName + "TargetRewardDetailsActivity";
    }
    /**
     * 目标悬赏发布东西页路由
     */
    interface TargetRewardPostTargetActivity {
        String KEY_TYPE = "type";
        String NAME = GroupName + "TargetRewardPostTargetActivity";
    }

}

/*
 * Declares route path strings and extra-key names as interface constants. Each nested NAME is
 * GroupName plus a screen name, such as /app/MainActivity.
 */
package cn.tellazo.basiclib.protocol;

public interface AppProtocol extends BaseRouteProtocol {
    String GroupName = "/app/";

    /**
     * 应用内启动应用的路由
     */
    interface MainActivity {
        String KEY_TYPE = "type";
        String KEY_TYPE_ME = "myactivity";
        String KEY_TYPE_ALL = "allactivity";
        /**
         * Evaluates to "/app/MainActivity"; both parts are compile-time constants, so NAME can
         * appear in annotation values.
         */
        String NAME = GroupName + "MainActivity";
    }

    interface WishListDetailsActivity{
        String NAME = GroupName + "WishListDetailsActivity";
        /**
         * This key is the text "uuid", the same text as NotificationInfoActivity.UUID.
         */
        String UUID ="uuid";
    }

    interface NotificationInfoActivity{
        String NAME = GroupName + "NotificationInfoActivity";
        String UUID ="uuid";
    }
}

/*
 * Holds route paths under the /task/ group and the extra-key names for each screen. The nested
 * interfaces supply only constants.
 */
package cn.tellazo.basiclib.protocol;

public interface TaskProtocol extends BaseRouteProtocol {
    String GroupName="/task/";

    /**
     * 任务大厅首页路由
     */
    interface TaskHallActivity{
        String KEY_TYPE="type";
        /**
         * Resolves to "/task/TaskHallActivity"; each NAME joins GroupName with the screen name in
         * the same way.
         */
        String NAME=GroupName+"TaskHallActivity";
    }

    /**
     * 任务大厅帖子详情页路由
     */
    interface TaskHallDetailsActivity{
        String UUID="uuid";
        String NAME=GroupName+"TaskHallDetailsActivity";
    }

    /**
     * 任务大厅发布功能页路由
     */
    interface TaskPostTaskActivity{
        String UUID="uuid";
        String KEY_TYPE="type";
        /**
         * This route carries two keys, UUID ("uuid") and KEY_TYPE ("type"), and its NAME is
         * "/task/TaskPostTaskActivity".
         */
        String NAME=GroupName+"TaskPostTaskActivity";
    }

    /**
     * 任务大厅预设页路由
     */
    interface TaskPresetTaskActivity{
        String KEY_TYPE="type";
        String NAME=GroupName+"TaskPresetTaskActivity";
    }


}

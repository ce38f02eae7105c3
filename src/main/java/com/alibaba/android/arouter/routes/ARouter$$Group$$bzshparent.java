/*
 * Fills ARouter's route map with every page path of the program and one service path, each
 * pointing to its destination class. Each RouteMeta carries a route type, class, path and group,
 * and the group always equals the first segment of the path. ARouter$$Root$$bzshparent maps all
 * five group names to this one class, so loading any group puts every route into the map at once.
 * ARouter$$Providers$$bzshparent points its service at the same class and path as the last entry
 * here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Every @Route of the program, in one table.
 */
public class ARouter$$Group$$bzshparent implements IRouteGroup {
    /**
     * ARouter passes in its shared map from path to RouteMeta. Map.put replaces any entry already
     * stored under a path, so a repeated path here would keep only its last destination.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The arguments, in order, are route type, destination class, path, group, parameter-type
        // map (null), priority -1 and extra Integer.MIN_VALUE. Every entry below uses the same
        // last three values and differs only in type, class, path and group.
        atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.bzshparent.ui.MainActivity.class, "/app/MainActivity", "app", null, -1, Integer.MIN_VALUE));
        atlas.put("/app/NotificationInfoActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.bzshparent.ui.NotificationInfoActivity.class, "/app/NotificationInfoActivity", "app", null, -1, Integer.MIN_VALUE));
        atlas.put("/app/WishListDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.bzshparent.ui.WishListDetailsActivity.class, "/app/WishListDetailsActivity", "app", null, -1, Integer.MIN_VALUE));
        // The classes of the target group live in cn.tellazo.targetReward, so a group name does
        // not have to match its package.
        atlas.put("/target/TargetMainActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.targetReward.ui.TargetMainActivity.class, "/target/TargetMainActivity", "target", null, -1, Integer.MIN_VALUE));
        atlas.put("/target/TargetRewardDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.targetReward.ui.TargetRewardDetailsActivity.class, "/target/TargetRewardDetailsActivity", "target", null, -1, Integer.MIN_VALUE));
        atlas.put("/target/TargetRewardPostTargetActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.targetReward.ui.TargetRewardPostTargetActivity.class, "/target/TargetRewardPostTargetActivity", "target", null, -1, Integer.MIN_VALUE));
        // Task group: four pages, all in cn.tellazo.task.ui.
        atlas.put("/task/TaskHallActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.task.ui.TaskHallActivity.class, "/task/TaskHallActivity", "task", null, -1, Integer.MIN_VALUE));
        // The path says TaskHallDetailsActivity but the class is TaskHallDetailActivity; lookup
        // uses the path string, so callers must use the path exactly as written here.
        atlas.put("/task/TaskHallDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.task.ui.TaskHallDetailActivity.class, "/task/TaskHallDetailsActivity", "task", null, -1, Integer.MIN_VALUE));
        atlas.put("/task/TaskPostTaskActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.task.ui.TaskPostTaskActivity.class, "/task/TaskPostTaskActivity", "task", null, -1, Integer.MIN_VALUE));
        atlas.put("/task/TaskPresetTaskActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.task.ui.TaskPresetTaskActivity.class, "/task/TaskPresetTaskActivity", "task", null, -1, Integer.MIN_VALUE));
        // The user group starts here. AboutActivity$$ARouter$$Autowired reads the extra "type", so
        // callers pass that key when navigating; without it the field keeps its default.
        atlas.put("/user/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.AboutActivity.class, "/user/AboutActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/AddChildActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.AddChildActivity.class, "/user/AddChildActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/AddChildQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.AddChildQRCodeActivity.class, "/user/AddChildQRCodeActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/AndChildIdentifyActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.AndChildIdentifyActivity.class, "/user/AndChildIdentifyActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/ApplicationManagerActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.ApplicationManagerActivity.class, "/user/ApplicationManagerActivity", "user", null, -1, Integer.MIN_VALUE));
        // Its injector copies the extras "app_uuid" and "app_name" into uuid and applicationName.
        atlas.put("/user/ApplicationManagerSettingActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.ApplicationManagerSettingActivity.class, "/user/ApplicationManagerSettingActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/BindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.BindPhoneActivity.class, "/user/BindPhoneActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/ChildProfileActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.ChildProfileActivity.class, "/user/ChildProfileActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.FeedbackActivity.class, "/user/FeedbackActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/HelpCenterActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.HelpCenterActivity.class, "/user/HelpCenterActivity", "user", null, -1, Integer.MIN_VALUE));
        // Expects the entry's uuid under the extra key "question", which
        // HelperCenterDetailActivity$$ARouter$$Autowired reads.
        atlas.put("/user/HelperCenterDetailActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.HelperCenterDetailActivity.class, "/user/HelperCenterDetailActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.LoginActivity.class, "/user/LoginActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/LoginPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.LoginPasswordActivity.class, "/user/LoginPasswordActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/PaySuccessActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.PaySuccessActivity.class, "/user/PaySuccessActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/PocketMoneyActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.PocketMoneyActivity.class, "/user/PocketMoneyActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/RechargeActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.RechargeActivity.class, "/user/RechargeActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.SettingActivity.class, "/user/SettingActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/SettingTextBookActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.SettingTextBookActivity.class, "/user/SettingTextBookActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/ShareActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.ShareActivity.class, "/user/ShareActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/ShareRulerActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.ShareRulerActivity.class, "/user/ShareRulerActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/StudyManagerActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.StudyManagerActivity.class, "/user/StudyManagerActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/TimeManagerActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.TimeManagerActivity.class, "/user/TimeManagerActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/TimeManagerSettingActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.TimeManagerSettingActivity.class, "/user/TimeManagerSettingActivity", "user", null, -1, Integer.MIN_VALUE));
        // The child and the parent nickname pages are separate routes with separate classes, and
        // their paths differ only by "Child".
        atlas.put("/user/UserModifyChildNickNameActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.UserModifyChildNickNameActivity.class, "/user/UserModifyChildNickNameActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/UserModifyNickNameActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.UserModifyNickNameActivity.class, "/user/UserModifyNickNameActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/UserProfileActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.UserProfileActivity.class, "/user/UserProfileActivity", "user", null, -1, Integer.MIN_VALUE));
        atlas.put("/user/VipLegalRightActivity", RouteMeta.build(RouteType.ACTIVITY, cn.tellazo.user.ui.VipLegalRightActivity.class, "/user/VipLegalRightActivity", "user", null, -1, Integer.MIN_VALUE));
        // The only PROVIDER entry: path /service/cache in group service leads to JsonServiceImpl.
        // The provider table registers the same class under the SerializationService type name,
        // which is how AboutActivity's injector reaches it by class rather than by this path.
        atlas.put("/service/cache", RouteMeta.build(RouteType.PROVIDER, cn.tellazo.user.utils.JsonServiceImpl.class, "/service/cache", "service", null, -1, Integer.MIN_VALUE));
    }
}

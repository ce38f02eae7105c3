/*
 * Collects route paths under the /user/ group, each a nested interface whose NAME is GroupName
 * plus a screen name, with some routes adding extra-key names. Because every NAME is a
 * compile-time constant, it can be used in annotations and switch labels. The same key text
 * appears in several routes, such as "kid_uuid" in five of them, so a value put under one route's
 * key reads back under another's when the text matches.
 */
package cn.tellazo.basiclib.protocol;

public interface UserProtocol extends BaseRouteProtocol {
    String GroupName = "/user/";

    /**
     * 用户登录页的路由
     */
    interface LoginActivity {
        /**
         * Evaluates to "/user/LoginActivity"; routes with only NAME take no declared extra keys.
         */
        String NAME = GroupName + "LoginActivity";
    }

    /**
     * 设置页的路由
     */
    interface SettingActivity {
        String NAME = GroupName + "SettingActivity";
    }

    /**
     * 孩子的课本设置
     */
    interface SettingTextBookActivity {
        String NAME = GroupName + "SettingTextBookActivity";
        String KEY_KID_UUID = "kid_uuid";
        String KEY_KID_GRADE = "kid_grade";
        /**
         * The constant is named BOOK_SELECT_UUID but its text is "kid_book_uuid", so senders and
         * readers must both use the constant rather than a typed string.
         */
        String KEY_BOOK_SELECT_UUID = "kid_book_uuid";
    }

    /**
     * 添加宝宝的路由
     */
    interface AddChildActivity {
        String NAME = GroupName + "AddChildActivity";
    }

    /**
     * 孩子的详细信息
     */
    interface ChildProfileActivity {
        String NAME = GroupName + "ChildProfileActivity";
        /**
         * The extra key is "child"; nothing here states what type its value has.
         */
        String CHILD = "child";
    }

    /**
     * 孩子的日常时间管理
     */
    interface TimeManagerActivity {
        String NAME = GroupName + "TimeManagerActivity";
        /**
         * The same "kid_uuid" text is used by PocketMoneyActivity, StudyManagerActivity and
         * ApplicationManagerActivity too.
         */
        String KID_UUID = "kid_uuid";
    }

    /**
     * 生活打卡挣钱与消费
     */
    interface PocketMoneyActivity {
        String NAME = GroupName + "PocketMoneyActivity";
        String KID_UUID = "kid_uuid";
    }

    /**
     * 用户的信息界面
     */
    interface UserProfileActivity {
        String NAME = GroupName + "UserProfileActivity";
    }

    /**
     * 添加宝宝的时候进入的二维码界面
     */
    interface AddChildQRCodeActivity {
        String NAME = GroupName + "AddChildQRCodeActivity";
    }

    /**
     * 用户修改昵称的路由
     */
    interface UserModifyNickNameActivity {
        String NAME = GroupName + "UserModifyNickNameActivity";
    }

    /**
     * 用户修改孩子昵称的路由
     */
    interface UserModifyChildNickNameActivity {
        String NAME = GroupName + "UserModifyChildNickNameActivity";
    }

    /**
     * 意见反馈
     */
    interface FeedbackActivity {
        String NAME = GroupName + "FeedbackActivity";
    }

    /**
     * 帮助中心
     */
    interface HelpCenterActivity {
        String NAME = GroupName + "HelpCenterActivity";
    }

    /**
     * 关于我们
     */
    interface AboutActivity {
        String NAME = GroupName + "AboutActivity";
        /**
         * Named TYPE rather than KEY_TYPE, although its text is "type" like the KEY_TYPE keys
         * elsewhere.
         */
        String TYPE = "type";
    }

    /**
     * 如何充值
     */
    interface RechargeActivity {
        String NAME = GroupName + "RechargeActivity";
    }

    /**
     * 充值成功页面
     */
    interface PaySuccessActivity {
        String NAME = GroupName + "PaySuccessActivity";
    }

    /**
     * 孩子时间详细设置
     */
    interface TimeManagerSettingActivity {
        String NAME = GroupName + "TimeManagerSettingActivity";
        String MODEL_TYPE = "model_type";
        /**
         * Both keys carry a model_ prefix, so this route's child id travels as "model_kid_uuid",
         * not "kid_uuid".
         */
        String MODEL_KID_UUID = "model_kid_uuid";
    }

    /**
     * 分享管理
     */
    interface ShareActivity {
        String NAME = GroupName + "ShareActivity";
    }

    /**
     * 帮助中心详情
     */
    interface HelperCenterDetailActivity {
        String NAME = GroupName + "HelperCenterDetailActivity";
        /**
         * The extra key is "question".
         */
        String KEY_QUESTION = "question";
    }

    interface ShareRulerActivity{
        String NAME = GroupName + "ShareRulerActivity";
    }

    interface StudyManagerActivity {
        String NAME = GroupName + "StudyManagerActivity";
        String KID_UUID = "kid_uuid";
    }

    interface ApplicationManagerActivity {
        String NAME = GroupName + "ApplicationManagerActivity";
        String KID_UUID = "kid_uuid";
    }

    interface ApplicationManagerSettingActivity {
        String NAME = GroupName + "ApplicationManagerSettingActivity";
        /**
         * The two keys are "app_uuid" and "app_name"; neither shares text with another route in
         * this interface.
         */
        String APPLICATION_UUID = "app_uuid";
        String APPLICATION_NAME = "app_name";
    }

    interface AndChildIdentifyActivity {
        String NAME = GroupName + "AndChildIdentifyActivity";
    }

    interface BindPhoneActivity {
        /**
         * Resolves to "/user/BindPhoneActivity".
         */
        String NAME = GroupName + "BindPhoneActivity";
    }

    interface LoginPasswordActivity {
        String NAME = GroupName + "LoginPasswordActivity";
    }

    interface VipLegalRightActivity {
        /**
         * Resolves to "/user/VipLegalRightActivity", the last route in this group.
         */
        String NAME = GroupName + "VipLegalRightActivity";
    }

}

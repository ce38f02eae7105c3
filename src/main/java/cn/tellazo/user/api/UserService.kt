package cn.tellazo.user.api

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.api.BaseResponse
import cn.tellazo.basiclib.pojo.UserResponseBody

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 用户
 */
interface UserService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("app/user/login")
    fun login(
            @Field("mobile") mobile: String,
            @Field("password") password: String
    ): Observable<BaseResponse<UserResponseBody>>

    /**
     * 退出登录
     */
    @POST("app/user/quit")
    fun logout(): Observable<BaseScalarResponse>

    /**
     * 获取储值记录
     */
    @POST("app/vip/order-list")
    fun vipOrderList(): Observable<BaseListResponse<RechargeListResponse>>

    /**
     * 用户会员信息
     */
    @GET("app/vip")
    fun getVipInfo(): Observable<VipResponse>

    /**
     * 创建会员充值订单号
     */
    @FormUrlEncoded
    @POST("app/vip/vip-order")
    fun vipOrder(
            @Field("vip_uuid") vipUUID: String
    ): Observable<CreateOrderResponse>

    /**
     * 会员充值支付
     */
    @FormUrlEncoded
    @POST("app/vip/vip-order-pay")
    fun vipOrderPay(
            @Field("order_id") orderId: String,
            @Field("pay_type") payType: String
    ): Observable<PayResponse>

    /**
     * 获取用户信息
     */
    @POST("app/user/info")
    fun getUserInfo(): Observable<UserResponseBody>

    /**
     * 更新用户区域
     */
    @FormUrlEncoded
    @POST("partner/User/updateRegion")
    fun updateRegion(@Field("region") region: String?): Observable<String>?

    /**
     * 更新用户性别
     */
    @FormUrlEncoded
    @POST("partner/User/updateGender")
    fun updateGender(@Field("gender") gender: String?): Observable<String>?

    /**
     * 更新用户头像
     */
    @FormUrlEncoded
    @POST("partner/User/updateAvatar")
    fun updateAvatar(@Field("avatar") avatar: String?): Observable<String>?

    /**
     * 通过key获取用户token
     */
    @FormUrlEncoded
    @POST("partner/User/updateToken")
    fun updateToken(@Field("refresh_token") token: String?): Observable<UserResponseBody.TokenBean>?

    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("app/help-center/feedback")
    fun feedback(@Field("content") content: String,
                 @Field("img_src[]") imgSrc: List<String>): Observable<BaseScalarResponse>

    /**
     * 获取帮助中心列表
     */
    @GET("app/help-center")
    fun helperCenter(@Query("question") question: String,
                     @Query("page_index") index: String,
                     @Query("page_size") size: String): Observable<BaseListResponse<HelperCenterResponse>>

    /**
     * 获取帮助中心问题详情
     */
    @GET("app/help-center/{uuid}")
    fun helperCenterDetail(@Path("uuid") uuid: String): Observable<HelperCenterResponse>

    /**
     * 修改密码
     *
     * @param password
     * @param newPassword
     */
    @FormUrlEncoded
    @POST("app/user/password/reset")
    fun resetPassword(@Field("password") password: String?,
                      @Field("new_password") newPassword: String?
    ): Observable<BaseScalarResponse>?


    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("app/user/mobile/reset")
    fun reset(@Field("mobile") mobile: String?,
              @Field("code") code: String?): Observable<BaseScalarResponse>?

    /**
     * 获取验证码
     * @param type 短信类型
     */
    @FormUrlEncoded
    @POST("app/send/code/send-out")
    fun obtainVerifyCode(@Field("mobile") mobile: String?,
                         @Field("sms_type") type: String?): Observable<SendCodeResponse>

    /**
     * sms_type: 验证码使用场景
     * code: 短信验证码
     * oauth_uuid: 第三方绑定登录的时候传这个参数
     */
    @FormUrlEncoded
    @POST("app/send/code/check")
    fun verifyCode(@Field("mobile") mobile: String?,
                   @Field("code") code: String?,
                   @Field("oauth_uuid") oauthUUID: String?,
                   @Field("sms_type") smsType: String?): Observable<VerifyCodeResponse>?


    /**
     * 验证手机号是否被注册及注册后的状态
     */
    @FormUrlEncoded
    @POST("app/send/mobile/check")
    fun check(@Field("mobile") mobile: String?): Observable<AccountCheckResponse>

    /**
     * 登录时第三方授信账户校验
     */
    @FormUrlEncoded
    @POST("app/user/Oauth/check")
    fun oauthCheck(@Field("oauth_type") oauthType: String,
                   @Field("openid") openId: String,
                   @Field("nickname") nickName: String,
                   @Field("headimgurl") headImgUrl: String,
                   @Field("unionid") unionId: String): Observable<OauthCheckReponse>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("app/user/register")
    fun register(@Field("mobile") mobile: String?,
                 @Field("password") password: String?,
                 @Field("sms_type") type: String?,
                 @Field("oauth_uuid") uuid: String?,
                 @Field("code") code: String?,
                 @Field("invite_code") inviteCode: String?): Observable<BaseResponse<UserResponseBody>>

    /**
     * 忘记密码：提交手机号、验证码和新密码
     */
    @FormUrlEncoded
    @POST("app/user/password/get-back")
    fun getBack(@Field("mobile") mobile: String?,
                @Field("password") password: String?, @Field("code") code: String?): Observable<BaseResponse<UserResponseBody>>

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @PUT("app/user/reset")
    fun updateUserInfo(@Field("name") name: String?,
                       @Field("avatar") avatar: String?,
                       @Field("relation") relation: String?,
                       @Field("province") province: String?,
                       @Field("city") city: String?,
                       @Field("area") area: String?): Observable<BaseScalarResponse>?

    /**
     * 第三方账号绑定
     */
    @FormUrlEncoded
    @POST("app/user/bind")
    fun bind(
            @Field("openid") openid: String,
            @Field("nickname") nickname: String,
            @Field("headimgurl") headimgurl: String,
            @Field("unionid") unionid: String
    ): Observable<BaseScalarResponse>

    /**
     * 第三方账号解绑
     */
    @POST("app/user/unbinding")
    fun unbinding(): Observable<BaseScalarResponse>
}

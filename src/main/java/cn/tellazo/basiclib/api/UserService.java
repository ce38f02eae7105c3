/*
 * Declares a Retrofit HTTP API for account actions: profile fetch and edits, login, SMS
 * verification codes, password reset, token refresh, logout, avatar, sharing and child records.
 * Each method maps to one path relative to the base URL of the Retrofit instance that builds it.
 * Each returns an RxJava Observable that sends its request when subscribed.
 */
package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.base.BaseResult;
import cn.tellazo.basiclib.pojo.CheckCode;
import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.user.ShareResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The interface holds no state; Retrofit generates the implementation, so each method's
 * annotations alone define its request.
 */
public interface UserService {

    @GET("partner/User")
    Observable<BaseResult<UserInfoBean>> getUserInfo();

    @FormUrlEncoded
    @POST("partner/User/login")
    Observable<UserResponseBody> login(@Field("account") String username, @Field("password") String password);

    /**
     * Both arguments go into the query string as mobile and send_type, and the reply reaches the
     * caller only as a String.
     */
    @GET("partner/Send")
    Observable<String> obtainVerifyCode(@Query("mobile") String phoneNum, @Query("send_type") String bizName);

    /**
     * Takes the mobile and send_type fields that obtainVerifyCode also sends, plus the code the
     * user entered.
     */
    @FormUrlEncoded
    @POST("partner/Send/checkCode")
    Observable<CheckCode> verifyCode(
            @Field("mobile") String phoneNumber,
            @Field("code") String verifyCode,
            @Field("send_type") String configBizName
    );

    @FormUrlEncoded
    @POST("partner/User/resetPassword")
    Observable<String> resetPassword(
            @Field("mobile") String phoneNum,
            @Field("key") String token,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("partner/User/updateName")
    Observable<String> updateName(@Field("name") String name);

    @FormUrlEncoded
    @POST("partner/User/updateRegion")
    Observable<String> updateRegion(@Field("region") String region);

    @FormUrlEncoded
    @POST("partner/User/updateGender")
    Observable<String> updateGender(@Field("gender") String gender);

    /**
     * Exchanges the refresh token for a TokenBean, the token type nested in the login response
     * body.
     */
    @FormUrlEncoded
    @POST("partner/User/updateToken")
    Observable<UserResponseBody.TokenBean> updateToken(@Field("refresh_token") String refresh);

    /**
     * Unlike most calls here, this one sits under app/ rather than partner/ and carries no
     * arguments.
     */
    @GET("app/User/logout")
    Observable<String> logout();


    @FormUrlEncoded
    @POST("partner/User/updateAvatar")
    Observable<String> updateAvatar(@Field("avatar") String avatarPath);


    /************************个人中心分享部分*************************/

    @FormUrlEncoded
    @POST("app/user/share")
    Observable<ShareResponse> share(@Field("page_index") String page_index, @Field("page_size") String page_size);

    /************************删除孩子*************************/
    @FormUrlEncoded
    @POST("app/user/delete-child")
    Observable<BaseScalarResponse> deleteChild(@Field("uuid") String uuid);

    /************************编辑孩子*************************/
    @FormUrlEncoded
    @POST("app/user/edit-child")
    Observable<BaseScalarResponse> editChild(@Field("uuid") String uuid, @Field("key") String key, @Field("value") String value);

}

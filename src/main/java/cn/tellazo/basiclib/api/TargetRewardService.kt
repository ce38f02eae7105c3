/*
 * Declares Retrofit HTTP endpoints for kids and target rewards, each returning an RxJava
 * Observable of a typed response. Calls that send @Field values are marked @FormUrlEncoded and
 * post a form body. kidList has no fields, so it omits that marker, and kidLocation sends its
 * three values as query parameters on a GET. BaseListResponse and BaseResponse have no import, so
 * they come from this same package. Paths are relative and resolve against the base URL of
 * whatever Retrofit instance creates this interface.
 */
package cn.tellazo.basiclib.api

import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity
import cn.tellazo.basiclib.pojo.target.TargetRewardEntity
import cn.tellazo.basiclib.pojo.target.TargetRewardResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * List parameters in targetRelease, such as img_src, are sent as one repeated img_src[] form pair
 * per element, so an empty list sends no pair for that key.
 */
interface TargetRewardService {

    /**
     * 孩子信息
     */
    @FormUrlEncoded
    @POST("app/wish/kid-info")
    fun kidInfo(@Field("kid_uuid") uuid: String): Observable<TargetRewardChildEntity>

    /**
     * 孩子列表
     */
    @POST("app/wish/kid-list")
    fun kidList(): Observable<BaseListResponse<TargetRewardChildEntity>>

    /**
     * 定位
     */
    @GET("app/index/kid-location")
    fun kidLocation(
            @Query("is_location") is_location: String,
            @Query("kid_uuid") kid_uuid: String,
            @Query("type") type: String
    ): Observable<BaseResponse<String>>
    /**
     * 目标奖赏详情
     */
    @FormUrlEncoded
    @POST("app/wish/target-info")
    fun targetInfo(@Field("uuid") uuid: String): Observable<TargetRewardEntity>

    /**
     * 目标奖赏列表
     */
    @FormUrlEncoded
    @POST("app/wish/target-list")
    fun targetList(
            @Field("status") status: String,
            @Field("keyword") keyword: String,
            @Field("page_index") page_index: Int,
            @Field("page_size") page_size: Int
    ): Observable<TargetRewardResponse>

    /**
     * 创建目标奖赏
     */
    @FormUrlEncoded
    @POST("app/wish/target-release")
    fun targetRelease(
            @Field("title") title: String,
            @Field("content") content: String,
            @Field("img_src[]") img_src: List<String>,
            @Field("kid_uuid[]") kid_uuid: List<String>,
            @Field("gold") gold: String
    ): Observable<BaseScalarResponse>


    /**
     * 更新状态
     */
    @FormUrlEncoded
    @POST("app/wish/target-update")
    fun targetUpdate(
            @Field("uuid") uuid: String
    ): Observable<BaseScalarResponse>

}

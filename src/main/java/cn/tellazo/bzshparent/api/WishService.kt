/*
 * Declares the Retrofit HTTP endpoints for wishes and search entries. Each returns an RxJava
 * Observable that performs its request only when subscribed. GET methods put their arguments in
 * the URL, while the two form-encoded methods send them as body fields. WishServiceFactory builds
 * the implementation and adds token-refresh and threading handling around every call.
 */
package cn.tellazo.bzshparent.api

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.bzshparent.entity.SearchListEntity
import cn.tellazo.bzshparent.entity.WishDetailsEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WishService {
    /**
     * Every argument is always sent, even as an empty string, because Retrofit leaves out only
     * null query values.
     */
    @GET("app/wish")
    fun getWishList(@Query("keyword") keyword: String,
                    @Query("status") status: String,
                    @Query("kid_uuid") kid_uuid: String,
                    @Query("page_index") page_index: Int,
                    @Query("page_size") page_size: Int
    ): Observable<BaseWishListResponse>

    @GET("app/wish/{uuid}")
    fun getWishDetails(@Path("uuid") uuid: String): Observable<WishDetailsEntity>

    /**
     * Form-encoded PUT. Retrofit sends one reason_img[] field per list element, so an empty list
     * sends no such field at all.
     */
    @PUT("app/wish/{uuid}")
    @FormUrlEncoded
    fun submitWish(@Path("uuid") uuid: String,
                   @Field("status") status: String,
                   @Field("gold") gold: String,
                   @Field("remark") remark: String,
                   @Field("reason") reason: String,
                   @Field("reason_img[]") reason_img: List<String>,
                   @Field("cancel") cancel: String
    ): Observable<BaseScalarResponse>


    /**
     * The factory always calls this with page 1 and size 999.
     */
    @GET("app/search")
    fun serchList(@Query("type") type: String,
                  @Query("page_index") page_index: Int,
                  @Query("page_size") page_size: Int): Observable<BaseListResponse<SearchListEntity>>

    /**
     * Form-encoded POST whose only body field is type.
     */
    @POST("app/search/delete-history")
    @FormUrlEncoded
    fun deleteHistory(@Field("type") type: String): Observable<BaseScalarResponse>
}

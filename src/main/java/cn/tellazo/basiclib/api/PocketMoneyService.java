/*
 * Declares the Retrofit calls for pocket money: a paged GET listing, two form POSTs, and a form
 * PUT addressed by uuid. Each returns an RxJava Observable of the parsed response.
 */
package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.user.MoneyExchangeResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PocketMoneyService {

    ///////////////////////////////
    // 用户赚的零花兑换/明细接口 //
    ///////////////////////////////
    @GET("app/gold")
    Observable<BaseListResponse<MoneyExchangeResponse>> goldList(@Query("page_index") String page_index, @Query("page_size") String page_size);

    ////////////////////////
    // 零花钱转换单位 //
    ////////////////////////
    @FormUrlEncoded
    @POST("app/gold/gold-rate")
    Observable<BaseScalarResponse> goldRate(@Field("gold") String gold);

    ///////////////////////
    // 零花钱兑换现金 //
    ///////////////////////
    @FormUrlEncoded
    @POST("app/gold/gold-switch")
    Observable<BaseScalarResponse> goldSwitch(@Field("type") String type);

    ////////////////////////////////
    // 零花钱（提交/撤销/审核）接口 //
    ////////////////////////////////
    @FormUrlEncoded
    @PUT("app/gold/{uuid}")
    Observable<BaseScalarResponse> gold(@Path("uuid") String uuid, @Field("status") String status);
}

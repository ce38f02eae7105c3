package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.pojo.index.BannerResponse;
import cn.tellazo.basiclib.pojo.index.ConfigResponse;
import cn.tellazo.basiclib.pojo.index.ConfinTextResponse;
import cn.tellazo.basiclib.pojo.index.GuideResponse;
import cn.tellazo.basiclib.pojo.index.IndexChildManagerResponse;
import cn.tellazo.basiclib.pojo.index.IndexResponse;
import cn.tellazo.basiclib.pojo.index.MessageCountEntity;
import cn.tellazo.basiclib.pojo.index.NotificationEntity;
import cn.tellazo.basiclib.pojo.index.NotificationInfoEntity;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Description: <首页相关接口><br>
 */

public interface IndexService {

    ////////////////////////
    // 首页 //
    ///////////////////////
    @GET("app/index")
    Observable<IndexResponse> index(@Query("page_index") String pageIndex, @Query("page_size") String pageSize, @Query("wish_index") String wishIndex, @Query("wish_size") String wishSize);

    ///////////////////////////////
    // 首页获取 Banner 接口 //
    ///////////////////////////////
    @GET("app/banner")
    Observable<BaseListResponse<BannerResponse>> banner(@Query("device") String device);

    ////////////////////////
    // 新手引导接口 //
    ///////////////////////
    @FormUrlEncoded
    @POST("app/banner/guide")
    Observable<GuideResponse> guide(@Field("device") String device);

    ////////////////////////
    // 获取消息列表 //
    /////////////////////
    @GET("app/message")
    Observable<BaseListResponse<NotificationEntity>> message(@Query("message_type") String message_type, @Query("page_index") String pageIndex, @Query("page_size") String pageSize);

    ////////////////////////
    // 获取消息详情 //
    /////////////////////
    @GET("app/message/{uuid}")
    Observable<NotificationInfoEntity> message(@Path("uuid") String uuid);

    ////////////////////////
    // 消息各类型数量
    /////////////////////
    @POST("app/message/count")
    Observable<MessageCountEntity> getMessageCount();

    ////////////////////////
    // 儿童相关接口 //
    ///////////////////////
    @GET("app/index/{uuid}")
    Observable<IndexChildManagerResponse> index(@Path("uuid") String uuid);


    ////////////////////////
    // 儿童管理里面相关接口 //
    ///////////////////////
    @GET("app/index/kid-banned")
    Observable<BaseScalarResponse> kidBanned(@Query("is_banned") String is_banned, @Query("kid_uuid") String kid_uuid);

    ////////////////////
    // 用户配置信息  //
    ///////////////////////
    @GET("app/Config")
    Observable<ConfigResponse> config(@Query("key") String key);

    ////////////////////////////////
    // 用户配置信息(取出的数据为文本) //
    ////////////////////////////////
    @GET("app/Config")
    Observable<ConfinTextResponse> configText(@Query("key") String key);

}

package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.pojo.app.ApplicationListResponse;
import cn.tellazo.basiclib.pojo.app.ApplicationResponse;
import cn.tellazo.basiclib.pojo.app.CategoryResponse;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 应用管理接口
 */

public interface ApplicationService {

    ////////////////////////
    // 查询应用列表 //
    ////////////////////////
    @FormUrlEncoded
    @POST("app/index/app-list")
    Observable<ApplicationListResponse> appList(@Field("kid_uuid") String kid_uuid);


    ///////////////////////
    // 应用单条信息 //
    ///////////////////////
    @FormUrlEncoded
    @POST("app/index/app-info")
    Observable<ApplicationResponse> appInfo(@Field("uuid") String uuid);

    ///////////////////////
    // 防沉迷相关接口 //
    ///////////////////////
    @FormUrlEncoded
    @POST("app/index/app-update")
    Observable<BaseScalarResponse> appUpdate(@Field("uuid") String uuid, @Field("use_time") String use_time, @Field("is_banned") String is_banned);

    //////////////////////////////
    // 应用修改/获取应用分类接口 //
    /////////////////////////////
    @FormUrlEncoded
    @POST("app/index/app-category-update")
    Observable<BaseScalarResponse> appCategoryUpdate(@Field("uuid_arr[]") List<String> uuid_arr, @Field("category_id") String category_id);

    //////////////////////////////
    // 获取应用分类列表接口 //
    /////////////////////////////
    @POST("app/index/app-category-list")
    Observable<BaseListResponse<CategoryResponse>> appCategoryList();

}

/*
 * Declares the Retrofit endpoints for article and activity content: paged category lists, paged
 * article and activity lists filtered by a category uuid, and single-item details fetched by uuid.
 * Each method returns an RxJava Observable, which NewsServiceFactory builds and schedules; nothing
 * is sent until that observable is subscribed.
 */
package cn.tellazo.bzshparent.api;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.bzshparent.entity.ActivityEntity;
import cn.tellazo.bzshparent.entity.InformationDetailsEntity;
import cn.tellazo.bzshparent.entity.NewsCategoryEntity;
import cn.tellazo.bzshparent.entity.NewsContent;
import cn.tellazo.bzshparent.entity.NewsInformationEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Category lists are sent as POST form fields, while the item lists use GET query parameters, so
 * the same paging names travel in different places.
 */
public interface NewsService {

    /**
     * 资讯文章分类列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("app/information/category-lists")
    Observable<BaseListResponse<NewsCategoryEntity>> informationCategoryLists(@Field("page_index") int pageIndex, @Field("page_size") int pageSize);

    /**
     * 活动分类列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("app/activity/category-lists")
    Observable<BaseListResponse<NewsCategoryEntity>> activityCategoryList(@Field("page_index") int pageIndex, @Field("page_size") int pageSize);

    /**
     * 资讯文章列表
     *
     * @param page_index
     * @param page_size
     * @param category_uuid
     * @return
     */
    @GET("app/information")
    Observable<BaseListResponse<NewsInformationEntity>> information(@Query("page_index") int page_index, @Query("page_size") int page_size, @Query("category_uuid") String category_uuid);


    /**
     * 活动列表
     *
     * @param device
     * @param category_uuid
     * @param page_index
     * @param page_size
     * @return
     */
    @GET("app/activity")
    Observable<BaseListResponse<NewsContent>> activity(@Query("device") String device, @Query("category_uuid") String category_uuid, @Query("page_index") int page_index, @Query("page_size") int page_size);


    /**
     * Overloads the list method of the same name: this one puts the uuid into the path and answers
     * with a single details entity instead of a paged list.
     */
    @GET("app/information/{uuid}")
    Observable<InformationDetailsEntity> information(@Path("uuid") String uuid);


    /**
     * Same path shape as the article details call, but under app/activity and parsed into an
     * activity entity.
     */
    @GET("app/activity/{uuid}")
    Observable<ActivityEntity> activityDetails(@Path("uuid") String uuid);

}

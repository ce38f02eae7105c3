/*
 * Declares Retrofit endpoints for search history, task categories, task checks, preset tasks, the
 * task hall and task drafts, each returning an RxJava Observable. The task hall is one resource at
 * app/take. getTakeHallList reads it with GET and query filters, and postTakeHall creates an entry
 * with a POST form. getTakeHallDetails, updateTakeHall and deleteTakeHall each put one entry's
 * uuid into the path and use GET, PUT and DELETE. BaseListResponse has no import, so it comes from
 * this same package. BaseScalarResponse is the reply type for deleteHistory, checkTake and the
 * create, update, delete and draft-save calls.
 */
package cn.tellazo.basiclib.api

import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.pojo.task.SearchListEntity
import cn.tellazo.basiclib.pojo.task.TakeGoldEntity
import cn.tellazo.basiclib.pojo.task.TaskDraftEntity
import cn.tellazo.basiclib.pojo.task.TaskHallDetailsEntity
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity
import cn.tellazo.basiclib.pojo.task.TaskListEntity
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskService {


    /**
     * 搜索
     */
    @GET("app/search")
    fun serchList(
            @Query("type") type: String,
            @Query("page_index") page_index: Int,
            @Query("page_size") page_size: Int
    ): Observable<BaseListResponse<SearchListEntity>>

    /**
     * 删除搜索记录
     */
    @FormUrlEncoded
    @POST("app/search/delete-history")
    fun deleteHistory(
            @Field("type") type: String
    ): Observable<BaseScalarResponse>

    /**
    任务分类列表
     */
    @POST("app/take/category-list")
    fun takeCategoryList(): Observable<BaseListResponse<TaskListEntity>>

    /**
     * 任务检查-通过-打回
     */
    @FormUrlEncoded
    @POST("app/take/check")
    fun checkTake(
            @Field("uuid") uuid: String, @Field("status") status: String, @Field("reason") reason: String
    ): Observable<BaseScalarResponse>

    /**
     * 我收到的任务-预设任务-列表
     */
    @FormUrlEncoded
    @POST("app/take/preinstall-list")
    fun takePreinsList(
            @Field("lower_level_uuid") lower_level_uuid: String, @Field("keyword") keyword: String,
            @Field("page_index") page_index: Int, @Field("page_size") page_size: Int
    ): Observable<BaseListResponse<TaskPresetEntity>>

    /**
     * 我收到的任务-预设任务-详情
     */
    @FormUrlEncoded
    @POST("app/take/preinstall-info")
    fun getTakePreinsDetails(@Field("uuid") uuid: String): Observable<TaskPresetEntity>

    /**
     * 任务大厅-修改
     */
    @FormUrlEncoded
    @PUT("app/take/{uuid}")
    fun updateTakeHall(
            @Path("uuid") uuid: String,
            @Field("title") title: String,
            @Field("content") content: String,
            @Field("img_src[]") img_src: List<String>,
            @Field("gold") gold: String
    ): Observable<BaseScalarResponse>

    /**
     * 任务意图-任务大厅-列表
     */
    @GET("app/take")
    fun getTakeHallList(
            @Query("keyword") keyword: String,
            @Query("status") status: String,
            @Query("kid_uuid") kid_uuid: String,
            @Query("page_index") page_index: Int,
            @Query("page_size") page_size: Int
    ): Observable<BaseListResponse<TaskHallListEntity>>

    /**
     * 任务意图-任务大厅-详情
     */
    @GET("app/take/{uuid}")
    fun getTakeHallDetails(@Path("uuid") uuid: String): Observable<TaskHallDetailsEntity>

    /**
     * 任务意图-任务大厅-创建
     */
    @FormUrlEncoded
    @POST("app/take")
    fun postTakeHall(
            @Field("title") title: String,
            @Field("content") content: String,
            @Field("img_src[]") img_src: List<String>,
            @Field("kid_uuid[]") kid_uuid: List<String>,
            @Field("gold") gold: String,
            @Field("times") times: String,
            @Field("explain") explain: String
    ): Observable<BaseScalarResponse>

    /**
     * 任务意图-任务大厅-删除
     */
    @DELETE("app/take/{uuid}")
    fun deleteTakeHall(@Path("uuid") uuid: String): Observable<BaseScalarResponse>

    /**
     * 任务草稿信息详情
     */
    @POST("app/take/draft-info")
    fun takeDraftInfo(): Observable<TaskDraftEntity>
    /**
     * 任务生成处，草稿箱保存按钮
     */
    @FormUrlEncoded
    @POST("app/take/draft-save")
    fun takeDraftSave(
            @Field("title") title: String,
            @Field("content") content: String,
            @Field("img_src[]") img_src: List<String>,
            @Field("kid_uuid[]") kid_uuid: List<String>,
            @Field("gold") gold: String,
            @Field("times") times: String,
            @Field("type") type: String
    ): Observable<BaseScalarResponse>

    /**
     * 获取任务金额建议
     */
    @FormUrlEncoded
    @POST("app/take/suggestion-gold")
    fun getTakeSuggestionGold(
            @Field("kid_uuid") kid_uuid: String,
            @Field("take_uuid") take_uuid: String
    ): Observable<TakeGoldEntity>
}

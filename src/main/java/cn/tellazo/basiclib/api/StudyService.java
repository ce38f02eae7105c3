package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.pojo.study.GradeListResponse;
import cn.tellazo.basiclib.pojo.study.MaterialListResponse;
import cn.tellazo.basiclib.pojo.study.StudyListResponse;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @desc : 学习相关的接口
 */

public interface StudyService {
  //////////////////////////////
  // 查询儿童学习信息列表  //
  //////////////////////////////
  @GET("app/study")
  Observable<BaseListResponse<StudyListResponse>> study(@Query("kid_uuid") String kidUuid);

  ///////////////////////////////
  // 教材		 数据列表 		//
  ///////////////////////////////
  @POST("app/study/grade-list")
  Observable<BaseListResponse<GradeListResponse>> gradeList();

  ///////////////////////////////
  // 教材列表 			//
  ///////////////////////////////
  @FormUrlEncoded
  @POST("app/study/material-list")
  Observable<BaseListResponse<MaterialListResponse>> materialList(@Field("grade_uuid") String gradeUuid, @Field("page_index") String pageIndex, @Field("page_size") String pageSize);

  ///////////////////////////////
  // 录入学习信息			 //
  ///////////////////////////////
  @FormUrlEncoded
  @POST("app/study/money-update")
  Observable<BaseScalarResponse> moneyUpdate(@Field("kid_uuid") String kidUuid, @Field("preview_words") String previewWords, @Field("review_words") String reviewWords);

  ///////////////////////////////
  // 绑定教材				 //
  ///////////////////////////////
  @FormUrlEncoded
  @POST("app/study")
  Observable<BaseScalarResponse> addSutdy(@Field("kid_uuid") String kidUuid, @Field("uuid_arr[]") List<String> uuidArr);

  ///////////////////////////////
  // 解绑教材			       //
  ///////////////////////////////
  @DELETE("app/study/{uuid}")
  Observable<BaseScalarResponse> deleteSutdy(@Path("uuid") String uuid);
}

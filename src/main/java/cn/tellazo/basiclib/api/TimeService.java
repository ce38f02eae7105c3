/*
 * Declares the Retrofit calls for a child's time settings. A GET reads the settings for a kid_uuid
 * and type, a form PUT changes the mode of the record named by uuid, and a form POST writes the
 * whole schedule. Every method returns an RxJava Observable that sends its request only when
 * subscribed.
 */
package cn.tellazo.basiclib.api;

import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.user.TimeManagerResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In updateModel the type comes before the uuid, even though the uuid goes into the URL, so
 * callers must keep that argument order. updateTime sends uuid, game_time, rest_time and
 * twenty-four time_N fields in one form. Any argument passed as null is left out of the body
 * rather than sent empty.
 */
public interface TimeService {
  //   获取儿童设置时间信息
  @GET("app/time-switch")
  Observable<TimeManagerResponse> timeDetail(@Query("kid_uuid") String uid,
                                             @Query("type") String type);

  //    开关机模式设置
  @FormUrlEncoded
  @PUT("app/time-switch/{uuid}")
  Observable<BaseScalarResponse> updateModel(@Field("type") String type, @Path("uuid") String uuid);

  //    时间段效果
  @FormUrlEncoded
  @POST("app/time-switch/time-update")
  Observable<BaseScalarResponse> updateTime(@Field("uuid") String uuid,
                                            @Field("game_time") String game_time,
                                            @Field("rest_time") String rest_time,
                                            @Field("time_1") String time_1,
                                            @Field("time_2") String time_2,
                                            @Field("time_3") String time_3,
                                            @Field("time_4") String time_4,
                                            @Field("time_5") String time_5,
                                            @Field("time_6") String time_6,
                                            @Field("time_7") String time_7,
                                            @Field("time_8") String time_8,
                                            @Field("time_9") String time_9,
                                            @Field("time_10") String time_10,
                                            @Field("time_11") String time_11,
                                            @Field("time_12") String time_12,
                                            @Field("time_13") String time_13,
                                            @Field("time_14") String time_14,
                                            @Field("time_15") String time_15,
                                            @Field("time_16") String time_16,
                                            @Field("time_17") String time_17,
                                            @Field("time_18") String time_18,
                                            @Field("time_19") String time_19,
                                            @Field("time_20") String time_20,
                                            @Field("time_21") String time_21,
                                            @Field("time_22") String time_22,
                                            @Field("time_23") String time_23,
                                            @Field("time_24") String time_24);
}

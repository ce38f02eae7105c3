/*
 * Wraps the TimeService calls made through BaseApi's Retrofit in the same pipeline as the other
 * service wrappers. Errors go to RefreshTokenHelper's fallback built from the same call, work is
 * subscribed and disposed on the IO scheduler, and results are observed on the Android main
 * thread. One call reads a time record by kidUuid and type; the other two write a mode or a full
 * set of hourly switches.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.TimeService;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.user.TimeManagerResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Static wrappers for a child's time-switch settings.
 */
public final class TimeServiceFactory {

    private static Retrofit retrofit;

    public TimeServiceFactory(Retrofit retrofit) {
        TimeServiceFactory.retrofit = retrofit;
    }

    public static Observable<TimeManagerResponse> timeDetail(String kidUuid, String type) {
        Observable<TimeManagerResponse> observable = BaseApi.getRetrofit().create(TimeService.class)
                .timeDetail(kidUuid, type);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The argument order here is type then uuid, the reverse of timeDetail's kidUuid then type, so
     * two string arguments can be swapped without any compiler error.
     */
    public static Observable<BaseScalarResponse> updateModel(String type, String uuid) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TimeService.class)
                .updateModel(type, uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The 24 hourly switches go by position, time1 first.
     */
    public static Observable<BaseScalarResponse> updateTime(String uuid, String gameTime, String restTime,
            String time1, String time2, String time3, String time4, String time5, String time6,
            String time7, String time8, String time9, String time10, String time11, String time12,
            String time13, String time14, String time15, String time16, String time17, String time18,
            String time19, String time20, String time21, String time22, String time23, String time24) {
        // All 27 strings (uuid, gameTime, restTime and 24 switches) are forwarded by position, so
        // swapping two timeN arguments moves a switch to another hour. TimeUpdateReq holds the
        // same 27 values by name.
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TimeService.class)
                .updateTime(uuid, gameTime, restTime,
                        time1, time2, time3, time4, time5, time6,
                        time7, time8, time9, time10, time11, time12,
                        time13, time14, time15, time16, time17, time18,
                        time19, time20, time21, time22, time23, time24);
        // Because observeOn follows the error fallback, a resumed stream also delivers on the main
        // thread.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

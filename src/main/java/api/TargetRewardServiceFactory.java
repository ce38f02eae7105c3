/*
 * Turns each TargetRewardService endpoint into an Observable. The request runs on the io
 * scheduler, failures pass through RefreshTokenHelper, and results arrive on the Android main
 * thread. Arguments go straight from each static method to the Retrofit proxy, and no value is
 * checked here. The methods share no state, and each call builds its own proxy and its own cold
 * request.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BaseResponse;
import cn.tellazo.basiclib.api.TargetRewardService;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.pojo.target.TargetRewardEntity;
import cn.tellazo.basiclib.pojo.target.TargetRewardResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public final class TargetRewardServiceFactory {

    /**
     * Static, so all instances share one value and the last constructor call wins.
     */
    private static Retrofit retrofit;

    public TargetRewardServiceFactory(Retrofit retrofit) {
        TargetRewardServiceFactory.retrofit = retrofit;
    }

    /**
     * offset and pageSize go through untouched. For example, targetList(kidId, status, 40, 20)
     * sends exactly 40 and 20, so how they map to pages is up to the service.
     */
    public static Observable<TargetRewardResponse> targetList(String kidId, String status, int offset, int pageSize) {
        Observable<TargetRewardResponse> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .targetList(kidId, status, offset, pageSize);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseListResponse<TargetRewardChildEntity>> kidList() {
        Observable<BaseListResponse<TargetRewardChildEntity>> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .kidList();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * longitude and latitude are Strings, so the caller chooses the number format. Unlike the
     * other methods here, this one returns BaseResponse<String>, not BaseScalarResponse.
     */
    public static Observable<BaseResponse<String>> kidLocation(String kidId, String longitude, String latitude) {
        Observable<BaseResponse<String>> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .kidLocation(kidId, longitude, latitude);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<TargetRewardChildEntity> kidInfo(String kidId) {
        Observable<TargetRewardChildEntity> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .kidInfo(kidId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<TargetRewardEntity> targetInfo(String targetId) {
        Observable<TargetRewardEntity> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .targetInfo(targetId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * kidIds and rewardIds are forwarded as the given Lists and gold as a String, so an empty list
     * or a null is not caught before the request.
     */
    public static Observable<BaseScalarResponse> targetRelease(String title, String endTime, List<String> kidIds, List<String> rewardIds, String gold) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .targetRelease(title, endTime, kidIds, rewardIds, gold);
        // Because of unsubscribeOn(io), disposing the stream, for instance when a screen closes,
        // runs its teardown on an io thread instead of the thread that disposed it.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Takes only targetId, so no other property of the target can be sent through this method.
     */
    public static Observable<BaseScalarResponse> targetUpdate(String targetId) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TargetRewardService.class)
                .targetUpdate(targetId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

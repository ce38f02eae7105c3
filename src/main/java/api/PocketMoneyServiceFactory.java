/*
 * Wraps each PocketMoneyService endpoint in an RxJava Observable using one recipe. Each method
 * builds the service from BaseApi's Retrofit and hands the bare request to RefreshTokenHelper's
 * error handler. The request runs on the io scheduler, and results arrive on the Android main
 * thread. The four static methods share no state and can be called in any order, and each call
 * builds a fresh request that is sent only when subscribed.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.PocketMoneyService;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.user.MoneyExchangeResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public final class PocketMoneyServiceFactory {

    /**
     * Static, so every instance shares it, and each constructor call replaces the stored value.
     */
    private static Retrofit retrofit;

    public PocketMoneyServiceFactory(Retrofit retrofit) {
        PocketMoneyServiceFactory.retrofit = retrofit;
    }

    /**
     * kidId passes through unchanged and unchecked, so a null or empty value reaches the service
     * as given.
     */
    public static Observable<BaseScalarResponse> goldSwitch(String kidId) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(PocketMoneyService.class)
                .goldSwitch(kidId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * month is forwarded as a String with no format check, and its expected form is set by the
     * service.
     */
    public static Observable<BaseListResponse<MoneyExchangeResponse>> goldList(String kidId, String month) {
        Observable<BaseListResponse<MoneyExchangeResponse>> observable = BaseApi.getRetrofit().create(PocketMoneyService.class)
                .goldList(kidId, month);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseScalarResponse> goldRate(String kidId) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(PocketMoneyService.class)
                .goldRate(kidId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * kidId and exchangeId are both Strings forwarded by position, so swapping them at a call site
     * still compiles and sends each value in the other's place.
     */
    public static Observable<BaseScalarResponse> gold(String kidId, String exchangeId) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(PocketMoneyService.class)
                .gold(kidId, exchangeId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

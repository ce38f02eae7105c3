package api;

import cn.tellazo.basiclib.api.ApplicationService;
import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.pojo.app.ApplicationListResponse;
import cn.tellazo.basiclib.pojo.app.ApplicationResponse;
import cn.tellazo.basiclib.pojo.app.CategoryResponse;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Static entry points for the mini-program endpoints. Each method returns a cold Observable, so no
 * request is sent until it is subscribed, and every subscription sends it again.
 */
public final class ApplicationServiceFactory {

    private static Retrofit retrofit;

    /**
     * Stores the Retrofit in the static field shared by all instances. The methods below take
     * their Retrofit from BaseApi.getRetrofit() on every call.
     */
    public ApplicationServiceFactory(Retrofit retrofit) {
        ApplicationServiceFactory.retrofit = retrofit;
    }

    /**
     * 获取用户小程序列表
     * @param token
     * @return
     */
    public static Observable<ApplicationListResponse> appList(String token) {
        // A new service proxy is created on each call, so whatever BaseApi.getRetrofit() returns
        // at that moment is used.
        Observable<ApplicationListResponse> observable = BaseApi.getRetrofit().create(ApplicationService.class)
                .appList(token);
        // The handler is given the bare request, so any resubscription it makes repeats this same
        // call with the same arguments.
        // subscribeOn(io) keeps the network call off the main thread. Results and errors arrive on
        // the Android main thread, so subscribers may update views. Disposal also runs on io, so
        // cancelling the call does not run on the disposing thread.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 小程序信息修改
     * @param appId
     * @param name
     * @param introduce
     * @return
     */
    public static Observable<BaseScalarResponse> appUpdate(String appId, String name, String introduce) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(ApplicationService.class)
                .appUpdate(appId, name, introduce);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 小程序类目修改
     * @param categoryId
     * @param appId
     * @return
     */
    public static Observable<BaseScalarResponse> appCategoryUpdate(List<String> categoryId, String appId) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(ApplicationService.class)
                .appCategoryUpdate(categoryId, appId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 小程序类目列表
     * @return
     */
    public static Observable<BaseListResponse<CategoryResponse>> appCategoryList() {
        Observable<BaseListResponse<CategoryResponse>> observable = BaseApi.getRetrofit().create(ApplicationService.class)
                .appCategoryList();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 小程序信息
     * @param appId
     * @return
     */
    public static Observable<ApplicationResponse> appInfo(String appId) {
        Observable<ApplicationResponse> observable = BaseApi.getRetrofit().create(ApplicationService.class)
                .appInfo(appId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

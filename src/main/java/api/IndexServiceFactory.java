/*
 * Wraps each IndexService call made through BaseApi's Retrofit in one shared Rx pipeline. The call
 * is built, and any error goes to a fallback that RefreshTokenHelper derives from that same call.
 * The request is subscribed and disposed on the IO scheduler, and values reach subscribers on the
 * Android main thread. Two names are overloaded, index and message, and each overload maps to a
 * different endpoint method and result type, picked by its arguments.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.IndexService;
import cn.tellazo.basiclib.pojo.index.BannerResponse;
import cn.tellazo.basiclib.pojo.index.ConfigResponse;
import cn.tellazo.basiclib.pojo.index.GuideResponse;
import cn.tellazo.basiclib.pojo.index.IndexChildManagerResponse;
import cn.tellazo.basiclib.pojo.index.IndexResponse;
import cn.tellazo.basiclib.pojo.index.MessageCountEntity;
import cn.tellazo.basiclib.pojo.index.NotificationEntity;
import cn.tellazo.basiclib.pojo.index.NotificationInfoEntity;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Static wrappers for the home, banner, guide, message, child-use and config endpoints. Each
 * returned Observable is cold and delivers on the main thread.
 */
public final class IndexServiceFactory {

    private static Retrofit retrofit;

    public IndexServiceFactory(Retrofit retrofit) {
        IndexServiceFactory.retrofit = retrofit;
    }

    /**
     * All four paging values go to IndexService.index as strings, in this order and unchanged, so
     * callers must pass them already formatted.
     */
    public static Observable<IndexResponse> index(String pageIndex, String pageSize, String wishIndex, String wishSize) {
        // A new IndexService proxy is created from BaseApi's Retrofit on every call, so the
        // instance BaseApi holds at that moment is the one used.
        Observable<IndexResponse> observable = BaseApi.getRetrofit().create(IndexService.class)
                .index(pageIndex, pageSize, wishIndex, wishSize);
        // The error fallback comes before subscribeOn and observeOn, so a stream it resumes with
        // is also subscribed from the IO side and also delivers on the main thread. unsubscribeOn
        // moves disposal off the caller's thread, so disposing from the UI does its teardown on
        // IO.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The one-argument overload reaches a different endpoint method and yields
     * IndexChildManagerResponse, not IndexResponse; the compiler picks it by the single kidUuid.
     */
    public static Observable<IndexChildManagerResponse> index(String kidUuid) {
        Observable<IndexChildManagerResponse> observable = BaseApi.getRetrofit().create(IndexService.class)
                .index(kidUuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * isBanned is sent exactly as given; nothing here checks or converts it.
     */
    public static Observable<BaseScalarResponse> kidBanned(String isBanned, String kidUuid) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(IndexService.class)
                .kidBanned(isBanned, kidUuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * device is forwarded unchanged; the rows arrive in BaseListResponse, whose getList never
     * returns null.
     */
    public static Observable<BaseListResponse<BannerResponse>> banner(String device) {
        Observable<BaseListResponse<BannerResponse>> observable = BaseApi.getRetrofit().create(IndexService.class)
                .banner(device);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Same device argument as banner, but the reply is one GuideResponse rather than a list.
     */
    public static Observable<GuideResponse> guide(String device) {
        Observable<GuideResponse> observable = BaseApi.getRetrofit().create(IndexService.class)
                .guide(device);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The three-argument form returns one page of NotificationEntity rows filtered by type; the
     * one-argument overload below returns a single NotificationInfoEntity by uuid.
     */
    public static Observable<BaseListResponse<NotificationEntity>> message(String type, String pageIndex, String pageSize) {
        Observable<BaseListResponse<NotificationEntity>> observable = BaseApi.getRetrofit().create(IndexService.class)
                .message(type, pageIndex, pageSize);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<NotificationInfoEntity> message(String uuid) {
        Observable<NotificationInfoEntity> observable = BaseApi.getRetrofit().create(IndexService.class)
                .message(uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<MessageCountEntity> getMessageCount() {
        Observable<MessageCountEntity> observable = BaseApi.getRetrofit().create(IndexService.class)
                .getMessageCount();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * key is forwarded unchanged, and one ConfigResponse comes back per call.
     */
    public static Observable<ConfigResponse> config(String key) {
        Observable<ConfigResponse> observable = BaseApi.getRetrofit().create(IndexService.class)
                .config(key);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

/*
 * Wraps the UserService calls made through BaseApi's Retrofit, each in the pipeline shared with
 * the other wrappers. An error goes to RefreshTokenHelper's fallback built from the same call, the
 * request is subscribed and disposed on the IO scheduler, and results arrive on the Android main
 * thread. Only getUserInfo returns the legacy BaseResult envelope; the rest use the newer reply
 * types.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.UserService;
import cn.tellazo.basiclib.base.BaseResult;
import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.user.ShareResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * Static wrappers for the basiclib UserService: legacy user info, share records and child
 * editing.
 */
public final class UserServiceFactory {

    private static Retrofit retrofit;

    public UserServiceFactory(Retrofit retrofit) {
        UserServiceFactory.retrofit = retrofit;
    }

    /**
     * Nothing here inspects BaseResult.code, so a failure reported only through code and msg
     * arrives through onNext, and the subscriber must check it.
     */
    public static Observable<BaseResult<UserInfoBean>> getUserInfo() {
        Observable<BaseResult<UserInfoBean>> observable = BaseApi.getRetrofit().create(UserService.class)
                .getUserInfo();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * pageIndex and pageSize are strings passed through unchanged.
     */
    public static Observable<ShareResponse> share(String pageIndex, String pageSize) {
        Observable<ShareResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .share(pageIndex, pageSize);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * This only sends the delete; the child list cached by DKUserManager is not changed here, so
     * callers must refresh it themselves.
     */
    public static Observable<BaseScalarResponse> deleteChild(String uuid) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .deleteChild(uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * key is one of avatar, name, grade, birthday, sex, is_lock.
     */
    public static Observable<BaseScalarResponse> editChild(String uuid, String key, String value) {
        // key and value go out as given, so value is a string even for fields such as birthday or
        // is_lock.
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .editChild(uuid, key, value);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

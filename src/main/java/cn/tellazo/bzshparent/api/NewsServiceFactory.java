/*
 * Wraps each NewsService endpoint in a static method that returns a ready-to-subscribe Observable.
 * Every method follows the same path: build a service proxy from BaseApi's Retrofit, make the
 * call, and route errors through RefreshTokenHelper along with the untouched request. It then runs
 * the call on the io scheduler and delivers results on the Android main thread. Callers only
 * subscribe, because the returned stream already carries its threading.
 */
package cn.tellazo.bzshparent.api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;
import cn.tellazo.bzshparent.entity.ActivityEntity;
import cn.tellazo.bzshparent.entity.InformationDetailsEntity;
import cn.tellazo.bzshparent.entity.NewsCategoryEntity;
import cn.tellazo.bzshparent.entity.NewsContent;
import cn.tellazo.bzshparent.entity.NewsInformationEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class NewsServiceFactory {
    
    public NewsServiceFactory(Retrofit retrofit) {
        NewsServiceFactory.retrofit = retrofit;
    }


    private static Retrofit retrofit;

    public static Observable<BaseListResponse<NewsCategoryEntity>> informationCategoryLists(int pageIndex, int pageSize) {
        // A new proxy is created from BaseApi.getRetrofit() on every call, so no service instance
        // is kept between requests.
        Observable<BaseListResponse<NewsCategoryEntity>> observable = BaseApi.getRetrofit().create(NewsService.class).informationCategoryLists(pageIndex, pageSize);
        // The helper gets the original request observable, not the wrapped one, so any stream it
        // resumes with can subscribe to that same call again. subscribeOn moves the network work
        // to io. observeOn hands onNext and onError to the main thread, so subscribers may touch
        // views. unsubscribeOn keeps disposal, which cancels the call, off the main thread.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseListResponse<NewsCategoryEntity>> activityCategoryList(int pageIndex, int pageSize) {
        Observable<BaseListResponse<NewsCategoryEntity>> observable = BaseApi.getRetrofit().create(NewsService.class).activityCategoryList(pageIndex, pageSize);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseListResponse<NewsInformationEntity>> information(int pageIndex, int pageSize, String category_uuid) {
        Observable<BaseListResponse<NewsInformationEntity>> observable = BaseApi.getRetrofit().create(NewsService.class).information(pageIndex, pageSize,category_uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    public static Observable<BaseListResponse<NewsContent>> activity(int pageIndex, int pageSize, String category_uuid,String device) {
        // Arguments are reordered here: callers pass page index, page size, category uuid and then
        // device, while the endpoint takes device first and the paging values last.
        Observable<BaseListResponse<NewsContent>> observable = BaseApi.getRetrofit().create(NewsService.class).activity(device,category_uuid,pageIndex, pageSize);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Overload of the list method above, chosen by the single uuid argument; it returns one
     * details entity with the same error and thread handling.
     */
    public static Observable<InformationDetailsEntity> information(String uuid){
        Observable<InformationDetailsEntity> observable=BaseApi.getRetrofit().create(NewsService.class).information(uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
    public static Observable<ActivityEntity> activityDetails(String uuid){
        Observable<ActivityEntity> observable=BaseApi.getRetrofit().create(NewsService.class).activityDetails(uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

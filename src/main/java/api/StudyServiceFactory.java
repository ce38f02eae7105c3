/*
 * Exposes StudyService endpoints as RxJava Observables, each built the same way. A service proxy
 * comes from BaseApi's Retrofit, and the RefreshTokenHelper error handler is wrapped around the
 * bare request. Network work runs on io, and results arrive on the Android main thread. The
 * methods keep no state between calls, and each returned Observable is cold, so subscribing twice
 * sends two requests.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.StudyService;
import cn.tellazo.basiclib.pojo.study.GradeListResponse;
import cn.tellazo.basiclib.pojo.study.MaterialListResponse;
import cn.tellazo.basiclib.pojo.study.StudyListResponse;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public final class StudyServiceFactory {

    /**
     * Shared by all instances and overwritten by every constructor call.
     */
    private static Retrofit retrofit;

    public StudyServiceFactory(Retrofit retrofit) {
        StudyServiceFactory.retrofit = retrofit;
    }

    public static Observable<BaseListResponse<StudyListResponse>> study(String tagId) {
        // create builds a new proxy on each call, and the request itself is sent only when the
        // returned Observable is subscribed.
        Observable<BaseListResponse<StudyListResponse>> observable = BaseApi.getRetrofit().create(StudyService.class)
                .study(tagId);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * gradeId, type and kidsType pass through in this order as plain Strings, with no check or
     * conversion here.
     */
    public static Observable<BaseListResponse<MaterialListResponse>> materialList(String gradeId, String type, String kidsType) {
        Observable<BaseListResponse<MaterialListResponse>> observable = BaseApi.getRetrofit().create(StudyService.class)
                .materialList(gradeId, type, kidsType);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseListResponse<GradeListResponse>> gradeList() {
        Observable<BaseListResponse<GradeListResponse>> observable = BaseApi.getRetrofit().create(StudyService.class)
                .gradeList();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Takes a single study_id String, while addSutdy takes a List, so the two calls do not accept
     * the same argument shape.
     */
    public static Observable<BaseScalarResponse> deleteSutdy(String study_id) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(StudyService.class)
                .deleteSutdy(study_id);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The study_id list is handed to the service as given, so an empty or null list is not caught
     * here.
     */
    public static Observable<BaseScalarResponse> addSutdy(String type, List<String> study_id) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(StudyService.class)
                .addSutdy(type, study_id);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * money and currency_type_rate are forwarded as Strings with no parsing here, so a value like
     * "1.5" reaches the service exactly as the caller wrote it.
     */
    public static Observable<BaseScalarResponse> moneyUpdate(String study_id, String money, String currency_type_rate) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(StudyService.class)
                .moneyUpdate(study_id, money, currency_type_rate);
        // Errors from the request reach the refresh handler before the scheduler operators, so
        // subscribers on the main thread see only what that handler finally emits.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

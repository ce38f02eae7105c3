/*
 * Wraps every TaskService endpoint in the same pipeline. A Retrofit proxy comes from BaseApi, and
 * the RefreshTokenHelper handler is applied to the unmodified request. Network work runs on io,
 * and delivery happens on the Android main thread. Six methods return BaseScalarResponse, and the
 * rest return a single entity or a BaseListResponse. Arguments reach the service untouched and
 * unchecked, and the methods share no state.
 */
package api;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.TaskService;
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse;
import cn.tellazo.basiclib.pojo.task.SearchListEntity;
import cn.tellazo.basiclib.pojo.task.TakeGoldEntity;
import cn.tellazo.basiclib.pojo.task.TaskDraftEntity;
import cn.tellazo.basiclib.pojo.task.TaskHallDetailsEntity;
import cn.tellazo.basiclib.pojo.task.TaskHallListEntity;
import cn.tellazo.basiclib.pojo.task.TaskListEntity;
import cn.tellazo.basiclib.pojo.task.TaskPresetEntity;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

public final class TaskServiceFactory {

    /**
     * Static and shared, so each new instance overwrites it.
     */
    private static Retrofit retrofit;

    public TaskServiceFactory(Retrofit retrofit) {
        TaskServiceFactory.retrofit = retrofit;
    }


    /**
     * step_ids and category_ids are single Strings here, whereas postTakeHall, updateTakeHall and
     * takeDraftSave take step_ids as a List<String>, so the two forms are not interchangeable at
     * compile time.
     */
    public static Observable<BaseListResponse<TaskHallListEntity>> getTakeHallList(String kid_id, String step_ids, String category_ids, int offset, int page_size) {
        Observable<BaseListResponse<TaskHallListEntity>> data = BaseApi.getRetrofit()
                .create(TaskService.class)
                .getTakeHallList(kid_id, step_ids, category_ids, offset, page_size);
        // The refresh handler receives data, the bare request, so a resumed stream repeats this
        // exact query with the same offset and page_size.
        // Delivery on the main thread means onNext and onError run there. Keep heavy work out of
        // subscribers, or move it with another observeOn.
        return data.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * task_ids is one String passed on unchanged, and nothing here splits or checks it.
     */
    public static Observable<TaskHallDetailsEntity> getTakeHallDetails(String task_ids) {
        Observable<TaskHallDetailsEntity> data = BaseApi.getRetrofit()
                .create(TaskService.class)
                .getTakeHallDetails(task_ids);
        return data.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Seven values are forwarded by position, and id, name, gold, detail and appt_time are all
     * Strings, so a misordered call still compiles and sends values in the wrong slots.
     */
    public static Observable<BaseScalarResponse> postTakeHall(String id, String name, List<String> step_ids, List<String> item_ids, String gold, String detail, String appt_time) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TaskService.class)
                .postTakeHall(id, name, step_ids, item_ids, gold, detail, appt_time);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * The argument order differs from postTakeHall: gold comes before step_ids here, and there is
     * no item_ids or appt_time parameter.
     */
    public static Observable<BaseScalarResponse> updateTakeHall(String take_id, String name, String gold, List<String> step_ids, String detail) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TaskService.class)
                .updateTakeHall(take_id, name, gold, step_ids, detail);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    public static Observable<BaseScalarResponse> deleteTakeHall(String id) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TaskService.class)
                .deleteTakeHall(id);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * status is a plain String forwarded as given, so this factory does not restrict it to any set
     * of values.
     */
    public static Observable<BaseScalarResponse> checkTake(String task_id, String user_id, String status) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TaskService.class)
                .checkTake(task_id, user_id, status);
        // Every subscription repeats the checkTake request, so subscribing twice to the returned
        // Observable sends the check twice.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * With no arguments, every call produces an identical request, and nothing is cached here, so
     * each subscription fetches the list again.
     */
    public static Observable<BaseListResponse<TaskListEntity>> takeCategoryList() {
        Observable<BaseListResponse<TaskListEntity>> data = BaseApi.getRetrofit()
                .create(TaskService.class)
                .takeCategoryList();
        return data.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Same parameter list as postTakeHall except that the first value is kid_id rather than id,
     * and both methods forward their Lists and Strings unchanged.
     */
    public static Observable<BaseScalarResponse> takeDraftSave(String kid_id, String name, List<String> step_ids, List<String> item_ids, String gold, String detail, String appt_time) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TaskService.class)
                .takeDraftSave(kid_id, name, step_ids, item_ids, gold, detail, appt_time);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Takes no id, so this method has no say in which draft comes back.
     */
    public static Observable<TaskDraftEntity> takeDraftInfo() {
        Observable<TaskDraftEntity> data = BaseApi.getRetrofit()
                .create(TaskService.class)
                .takeDraftInfo();
        return data.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * offset and page_size are ints forwarded as is. A call with 0 and 20 sends exactly 0 and 20,
     * and no bounds are checked.
     */
    public static Observable<BaseListResponse<TaskPresetEntity>> takePreinsList(String kid_id, String step_ids, int offset, int page_size) {
        Observable<BaseListResponse<TaskPresetEntity>> observable = BaseApi.getRetrofit().create(TaskService.class)
                .takePreinsList(kid_id, step_ids, offset, page_size);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Returns a single TaskPresetEntity, the same type as the items in takePreinsList results.
     */
    public static Observable<TaskPresetEntity> getTakePreinsDetails(String preins_id) {
        Observable<TaskPresetEntity> data = BaseApi.getRetrofit()
                .create(TaskService.class)
                .getTakePreinsDetails(preins_id);
        return data.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * name is sent as given, including an empty String, and offset and page_size are forwarded as
     * in the other paged calls here.
     */
    public static  Observable<BaseListResponse<SearchListEntity>> serchList(String name, int offset, int page_size) {
        Observable<BaseListResponse<SearchListEntity>> observable = BaseApi.getRetrofit().create(TaskService.class)
                .serchList(name, offset, page_size);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }



    /**
     * This only builds the request, so nothing is deleted until the returned Observable is
     * subscribed.
     */
    public static Observable<BaseScalarResponse> deleteHistory(String id ) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(TaskService.class)
                .deleteHistory(id);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * id and gold are both Strings, so gold is not parsed or range-checked here, and the result
     * comes back as a TakeGoldEntity.
     */
    public static Observable<TakeGoldEntity> getTakeSuggestionGold(String id , String gold ) {
        Observable<TakeGoldEntity> observable = BaseApi.getRetrofit().create(TaskService.class)
                .getTakeSuggestionGold(id,gold);
        // The handler, schedulers and main-thread delivery match the other methods, so a
        // subscriber can update views directly in onNext.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

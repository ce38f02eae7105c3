/*
 * Wraps each WishService call in the same pipeline. It creates the service from BaseApi's Retrofit
 * instance and routes any error to a fallback built by RefreshTokenHelper. The HTTP work runs on
 * the IO scheduler, and results are delivered on the Android main thread. Nothing is sent until
 * the caller subscribes to the returned Observable.
 */
package cn.tellazo.bzshparent.api

import cn.tellazo.basiclib.api.BaseApi
import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.pojo.target.BaseScalarResponse
import cn.tellazo.basiclib.rx.RefreshTokenHelper
import cn.tellazo.bzshparent.entity.SearchListEntity
import cn.tellazo.bzshparent.entity.WishDetailsEntity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * Keeps no state; each method creates a fresh service proxy from BaseApi.getRetrofit().
 */
object WishServiceFactory {

    /**
     * The defaults ask for the first page of ten items with no filters.
     */
    fun getWishList(
            keyword: String = "",
            status: String = "",
            kid_uuid: String = "",
            page_index: Int = 1,
            page_size: Int = 10
    ): Observable<BaseWishListResponse> {
        val wishList = BaseApi.getRetrofit().create(WishService::class.java)
                .getWishList(keyword, status, kid_uuid, page_index, page_size)

        // onErrorResumeNext passes any error to the function RefreshTokenHelper builds from this
        // same request, and the Observable it returns replaces the failed stream. observeOn comes
        // after it, so results from that fallback also reach subscribers on the main thread, where
        // they may update views.
        return wishList.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(wishList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    fun getWishDetails(uuid: String): Observable<WishDetailsEntity> {
        var wishDetails = BaseApi.getRetrofit().create(WishService::class.java).getWishDetails(uuid)

        return wishDetails.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(wishDetails))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }

    /**
     * reason_img is the only parameter without a default and may be null.
     */
    fun submitWish(uuid: String = "",
                   status: String = "",
                   gold: String = "",
                   remark: String = "",
                   reason: String = "",
                   reason_img: List<String>?,
                   cancel: String = ""
    ):Observable<BaseScalarResponse>
    {
        // The elvis turns a null reason_img into an empty list to fit the service's non-null
        // parameter. In that case no reason_img[] field is sent.
        var request = BaseApi.getRetrofit().create(WishService::class.java).submitWish(uuid, status, gold, remark, reason, reason_img?: ArrayList<String>(), cancel)

        return request.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }




    /**
     * Fetches entries of one type in a single request of page 1 and size 999, so at most 999
     * entries come back and no paging is done.
     */
    fun serchList(type: String): Observable<BaseListResponse<SearchListEntity>>
    {
        var request = BaseApi.getRetrofit().create(WishService::class.java).serchList(type, 1, 999)

        return request.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }
    /**
     * Follows the same error-fallback and threading pipeline as the other methods.
     */
    fun deleteHistory(type: String): Observable<BaseScalarResponse>
    {
        var request = BaseApi.getRetrofit().create(WishService::class.java).deleteHistory(type)

        return request.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
    }
}

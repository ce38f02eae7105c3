/*
 * Each static method creates a UserService from BaseApi.getRetrofit(), calls one endpoint and
 * returns that call's Observable after the same three steps. First, errors are replaced by the
 * Observable that RefreshTokenHelper.refreshTokenFunc returns, which is given the original call.
 * Second, the work is subscribed on the io scheduler. Third, results are delivered on the Android
 * main thread. Nothing is sent until a caller subscribes, and each subscription makes its own
 * request. None of the methods keeps any state between calls.
 */
package cn.tellazo.user;

import cn.tellazo.basiclib.api.BaseApi;
import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BaseResponse;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.rx.RefreshTokenHelper;
import cn.tellazo.user.api.AccountCheckResponse;
import cn.tellazo.user.api.BaseScalarResponse;
import cn.tellazo.user.api.CreateOrderResponse;
import cn.tellazo.user.api.HelperCenterResponse;
import cn.tellazo.user.api.OauthCheckReponse;
import cn.tellazo.user.api.PayResponse;
import cn.tellazo.user.api.RechargeListResponse;
import cn.tellazo.user.api.SendCodeResponse;
import cn.tellazo.user.api.UserService;
import cn.tellazo.user.api.VerifyCodeResponse;
import cn.tellazo.user.api.VipResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Static wrappers for the user module's UserService: sign-in, codes, profile, help center
 * and VIP. Arguments may be null; Retrofit then leaves the field out.
 */
public final class UserServiceFactory {

    private static Retrofit retrofit;

    /**
     * Stores the given Retrofit in the static field shared by all instances; a later construction
     * replaces it.
     */
    public UserServiceFactory(Retrofit retrofit) {
        UserServiceFactory.retrofit = retrofit;
    }

    /**
     * Mobile and password go to the service in this order, and the result wraps the user body in
     * BaseResponse.
     */
    public static Observable<BaseResponse<UserResponseBody>> login(String mobile, String password) {
        Observable<BaseResponse<UserResponseBody>> observable = BaseApi.getRetrofit().create(UserService.class)
                .login(mobile, password);
        // onErrorResumeNext hands any error to the function, and the stream continues with the
        // Observable that function returns; the source passed in is this same call, before any
        // scheduling is applied.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Logout returns the scalar response, with no user body.
     */
    public static Observable<BaseScalarResponse> logout() {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .logout();
        // The request runs on io, results reach subscribers on the main thread so they may update
        // views, and disposal also runs on io.
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Unlike login, this endpoint's type is the body itself, not a BaseResponse wrapper.
     */
    public static Observable<UserResponseBody> getUserInfo() {
        Observable<UserResponseBody> observable = BaseApi.getRetrofit().create(UserService.class)
                .getUserInfo();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The service method is named check, and only the mobile number is sent.
     */
    public static Observable<AccountCheckResponse> checkAccount(String mobile) {
        Observable<AccountCheckResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .check(mobile);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * smsType: "getback", "reset", "pass" or "oauth".
     */
    public static Observable<SendCodeResponse> obtainVerifyCode(String mobile, String smsType) {
        // smsType is passed through as given, and the listed values are not checked here.
        Observable<SendCodeResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .obtainVerifyCode(mobile, smsType);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<VerifyCodeResponse> verifyCode(String mobile, String code, String smsType, String oauthUuid) {
        // The call passes oauthUuid third and smsType fourth, the reverse of this method's own
        // order, so callers use this method's order and the mapping happens here.
        Observable<VerifyCodeResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .verifyCode(mobile, code, oauthUuid, smsType);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseResponse<UserResponseBody>> register(String mobile, String code, String type, String uuid, String inviteCode, String password) {
        // The arguments are reordered for the service: mobile, then password, then type and uuid,
        // then code, then inviteCode.
        Observable<BaseResponse<UserResponseBody>> observable = BaseApi.getRetrofit().create(UserService.class)
                .register(mobile, password, type, uuid, code, inviteCode);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseResponse<UserResponseBody>> getBack(String mobile, String code, String password) {
        // Password is passed before code, the reverse of this method's parameter order.
        Observable<BaseResponse<UserResponseBody>> observable = BaseApi.getRetrofit().create(UserService.class)
                .getBack(mobile, password, code);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The current password goes first, then the new one.
     */
    public static Observable<BaseScalarResponse> resetPassword(String password, String newPassword) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .resetPassword(password, newPassword);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Only the mobile number and the code are sent; no password goes with this call.
     */
    public static Observable<BaseScalarResponse> reset(String mobile, String code) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .reset(mobile, code);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Six profile fields go in one call, passed in this method's order.
     */
    public static Observable<BaseScalarResponse> updateUserInfo(String name, String avatar, String relation, String province, String city, String area) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .updateUserInfo(name, avatar, relation, province, city, area);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * All five third-party account fields are passed straight through in this method's order.
     */
    public static Observable<OauthCheckReponse> oauthCheck(String type, String openid, String nickname, String avatar, String unionid) {
        Observable<OauthCheckReponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .oauthCheck(type, openid, nickname, avatar, unionid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The same fields as oauthCheck, without type.
     */
    public static Observable<BaseScalarResponse> bind(String openid, String nickname, String avatar, String unionid) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .bind(openid, nickname, avatar, unionid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseScalarResponse> unbinding() {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .unbinding();
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The image list is handed to the service as it is given.
     */
    public static Observable<BaseScalarResponse> feedback(String content, List<String> imgs) {
        Observable<BaseScalarResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .feedback(content, imgs);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Page index and page size are strings and are sent as they are; no paging arithmetic happens
     * here.
     */
    public static Observable<BaseListResponse<HelperCenterResponse>> helperCenterList(String question, String pageIndex, String pageSize) {
        Observable<BaseListResponse<HelperCenterResponse>> observable = BaseApi.getRetrofit().create(UserService.class)
                .helperCenter(question, pageIndex, pageSize);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches one help center entry by its uuid.
     */
    public static Observable<HelperCenterResponse> helperCenterDetail(String uuid) {
        Observable<HelperCenterResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .helperCenterDetail(uuid);
        return observable.onErrorResumeNext(RefreshTokenHelper.refreshTokenFunc(observable))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<VipResponse> getVipInfo() {
        Observable<VipResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .getVipInfo();
        // The same chain as the other methods, split over a local variable; the order of the
        // operators is unchanged.
        Observable<VipResponse> o = observable.onErrorResumeNext(
                RefreshTokenHelper.refreshTokenFunc(observable));
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<BaseListResponse<RechargeListResponse>> orderList() {
        // The service method is vipOrderList, and the list comes wrapped in BaseListResponse.
        Observable<BaseListResponse<RechargeListResponse>> observable = BaseApi.getRetrofit().create(UserService.class)
                .vipOrderList();
        Observable<BaseListResponse<RechargeListResponse>> o = observable.onErrorResumeNext(
                RefreshTokenHelper.refreshTokenFunc(observable));
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    public static Observable<CreateOrderResponse> createOrder(String vipUuid) {
        // Calls vipOrder with the VIP uuid.
        Observable<CreateOrderResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .vipOrder(vipUuid);
        Observable<CreateOrderResponse> o = observable.onErrorResumeNext(
                RefreshTokenHelper.refreshTokenFunc(observable));
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * orderId and payType go to vipOrderPay unchanged, and the caller chooses the pay type.
     */
    public static Observable<PayResponse> pay(String orderId, String payType) {
        Observable<PayResponse> observable = BaseApi.getRetrofit().create(UserService.class)
                .vipOrderPay(orderId, payType);
        Observable<PayResponse> o = observable.onErrorResumeNext(
                RefreshTokenHelper.refreshTokenFunc(observable));
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }
}

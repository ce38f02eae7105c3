/*
 * Supplies an RxJava error-resume function that turns any failure into an error built by
 * ExceptionHandle.handleException. When the failure is an HTTP 401 and a user is logged in, it
 * first clears the stored user info and opens the main screen through ARouter, then emits that
 * same error.
 */
package cn.tellazo.basiclib.rx;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.protocol.AppProtocol;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

public class RefreshTokenHelper {

    /**
     * token失效（401）时用的onErrorResumeNext函数
     *
     * @param <T> 根据泛型实例化不同的observer
     * @return Function
     */
    public static <T> Function<Throwable, ObservableSource<T>> refreshTokenFunc(final Observable<T> observable) {
        return new Function<Throwable, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Throwable throwable) throws Exception {

                if (throwable instanceof HttpException) {
                    // 这里不光只能捕获 401，可以捕获多个  HTTP status Code ，这样就可以处理不同的逻辑了
                    if (401 == ((HttpException) throwable).code()) {
                        // With no logged-in user, a 401 causes no logout or navigation and is
                        // passed on like any other error.
                        if (DKUserManager.isLogined()) {
                            // 清除本地保存的用户信息
                            DKUserManager.logout();

                            ARouter.getInstance()
                                    .build(AppProtocol.MainActivity.NAME)
                                    .navigation();

                            // An error is still emitted after the redirect, so the stream ends
                            // here instead of resuming with data.
                            return Observable.error(ExceptionHandle.handleException(throwable));
                        }
                    }
                }
                return Observable.error(ExceptionHandle.handleException(throwable));
            }
        };
    }
}

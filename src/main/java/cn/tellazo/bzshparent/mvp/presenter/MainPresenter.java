/*
 * Fetches the current user's info and stores it through DKUserManager, redirecting to the login
 * screen when no user is signed in. The request is bound to the view's lifecycle, so it is
 * disposed when the view reaches ON_DESTROY.
 */
package cn.tellazo.bzshparent.mvp.presenter;

import androidx.lifecycle.Lifecycle;

import api.UserServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.BaseResult;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.basiclib.pojo.UserInfoBean;
import cn.tellazo.basiclib.rx.NormalSubscriber;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends BasePresenter<BaseView> {

    public void request() {
        // The login check sits in onSubscribe, so it runs before any answer arrives and does not
        // stop the request from going out.
        UserServiceFactory.getUserInfo().compose(getProxyView().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new NormalSubscriber<BaseResult<UserInfoBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Only a signed-out user is sent to /user/LoginActivity; a signed-in one stays.
                if (!DKUserManager.isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                }
            }

            @Override
            public void onNext(BaseResult<UserInfoBean> userInfoBeanBaseResult) {
                // The fetched user info replaces the stored copy; an answer without one keeps it.
                if (userInfoBeanBaseResult.getData() != null) {
                    DKUserManager.updateUserInfo(userInfoBeanBaseResult.getData());
                }
            }
        });
    }

}

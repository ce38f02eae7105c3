/*
 * Shows a splash screen for three seconds while it warms shared state. It starts the Qiniu token
 * holder and registers deep-link handling. It also fires requests that store the guide banners and
 * the login and kid-download configs in ConfigsManager, plus the child list in DKUserManager for a
 * logged-in user. Every request ignores its errors, and none of them delays the timer. The timer
 * then opens GuideActivity or MainActivity and finishes the splash.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import api.IndexServiceFactory;
import api.TargetRewardServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.common.qiniu.QiniuTokenHolder;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.pojo.index.ConfigResponse;
import cn.tellazo.basiclib.pojo.index.GuideResponse;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ConfigsManager;
import cn.tellazo.bzshparent.R;
import cn.tellazo.user.mvp.persenter.EmptyPresenter;
import cn.jiguang.jmlinksdk.api.JMLinkAPI;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity<EmptyPresenter> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initComponents() {
        QiniuTokenHolder.getInstance().init(() -> {
        });
        init();
        // Request errors here are swallowed, and nothing ties these subscriptions to the
        // activity's lifecycle, so a late reply is still handled after the splash has finished.
        IndexServiceFactory.guide("1")
                .subscribe(new Consumer<GuideResponse>() {
                    @Override
                    public void accept(GuideResponse response) throws Exception {
                        // The whole guide response is handed to ConfigsManager as the banner data.
                        ConfigsManager.getInstance().putBanner(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });


        IndexServiceFactory.config("user_login")
                .subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse response) throws Exception {
                        // Only the content of the response's value is kept; the rest of the
                        // response is dropped.
                        ConfigsManager.getInstance().putLoginConfigs(response.getValue().getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });

        IndexServiceFactory.config("kid_download")
                .subscribe(new Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse response) throws Exception {
                        ConfigsManager.getInstance().putKidDownload(response.getValue().getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                    }
                });


        if (DKUserManager.isLogined()) {
            // Runs only for a logged-in user, and stores the child list as a JSON string that
            // fastjson builds from response.getList(). A failure never calls updateChildList, so
            // DKUserManager keeps what it had.
            TargetRewardServiceFactory.kidList().subscribe(response -> {
                ChildListBody body = new ChildListBody();
                body.setList(JSON.toJSONString(response.getList()));
                DKUserManager.updateChildList(body);
            }, e -> {
            });
        }
        // The splash always lasts a fixed 3000 ms, however the requests above turn out; navigation
        // runs on the main thread. The timer ends with the screen, so leaving it earlier opens
        // nothing.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(tick -> {
                    // The flag defaults to true, so until something stores false under
                    // "use_guide", every launch opens GuideActivity instead of MainActivity.
                    if (SPUtils.getInstance().getBoolean("use_guide", true)) {
                        ActivityUtils.startActivity(GuideActivity.class);
                        // finish() takes the splash off the back stack, so Back from the next
                        // screen does not return to it.
                        finish();
                        return;
                    }
                    ActivityUtils.startActivity(MainActivity.class);
                    finish();
                });
    }

    /**
     * 初始化极光深度链接
     */
    private void init() {
        JMLinkAPI.getInstance().registerWithAnnotation();
        // getData() is the URI the activity was started with and is null on a plain launcher
        // start, so the log then reads "data = null".
        Log.e("SplashActivity", "data = " + getIntent().getData());
    }

    /**
     * 跳转app默认首页（应用内）。
     */
    private void gotoDefault() {
        Intent intent = new Intent(this, DefaultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}

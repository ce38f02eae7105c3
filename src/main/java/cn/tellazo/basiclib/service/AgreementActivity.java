/*
 * Screen that shows an agreement: it reads a title and a tag from its launching intent, shows the
 * title, and fetches the matching content through IndexServiceFactory.config. The content string
 * from the response is loaded into a DKWebView by a small Runnable posted to that view.
 */
package cn.tellazo.basiclib.service;

import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import api.IndexServiceFactory;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.index.ConfigResponse;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;

import io.reactivex.functions.Consumer;

public class AgreementActivity extends BaseActivity<BasePresenter> {

    private TextView titleView;

    @Override
    public BasePresenter createPresenter() {
        // Each override only calls the superclass, so this screen adds no presenter behavior of
        // its own.
        return new BasePresenter() {
            @Override
            public void attachView(BaseView view) {
                super.attachView(view);
            }

            @Override
            public void detachView() {
                super.detachView();
            }

            @Override
            public BaseView getProxyView() {
                return super.getProxyView();
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    /**
     * Assigned in initComponents before the request is subscribed. ConfigContentLoader reads it
     * later, when its posted run executes.
     */
    DKWebView tvContent;

    @Override
    protected void initComponents() {
        // Both extras are read without defaults, so a missing extra becomes null and is used as
        // the title or tag unchanged.
        String agreementTitle = getIntent().getStringExtra("agreement_name");
        String agreementTag = getIntent().getStringExtra("agreement_tag");

        // The title is set twice, through the title bar helper and on the layout's own tv_title
        // view.
        addSindleTitleBar(agreementTitle);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(agreementTitle);
        tvContent = findViewById(R.id.richTv_content);
        // The content is posted to the web view so loading runs on its UI queue. Failures are only
        // logged, so the page stays empty. Leaving the screen ends the request.
        IndexServiceFactory.config(agreementTag)
                .compose(this.<ConfigResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(configResponse -> tvContent.post(new ConfigContentLoader(this, configResponse)),
                        new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("AgreementActivity", ExceptionHandle.handleException(throwable).getMsg());
                    }
                });
    }

    /**
     * Holds the activity and the response as captured when the request succeeds. It reaches the
     * web view through the activity's field only when the posted run executes.
     */
    static class ConfigContentLoader implements Runnable {
        final AgreementActivity activity;
        final ConfigResponse configResponse;

        ConfigContentLoader(AgreementActivity agreementActivity, ConfigResponse configResponse) {
            this.activity = agreementActivity;
            this.configResponse = configResponse;
        }

        @Override
        public void run() {
            // Takes getValue().getContent() from the response and loads that string into the web
            // view through WebViewUtil.
            WebViewUtil.loadData(this.activity.tvContent, this.configResponse.getValue().getContent());
        }
    }
}

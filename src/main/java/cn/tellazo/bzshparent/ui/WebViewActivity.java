/*
 * Shows a web page through BaseWebviewActivity, taking the address from the launching Intent's
 * "url" string extra and pairing the screen with an EmptyPresenter.
 */
package cn.tellazo.bzshparent.ui;

import cn.tellazo.basiclib.base.activity.BaseWebviewActivity;
import cn.tellazo.basiclib.base.mvp.BasePresenter;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.user.mvp.persenter.EmptyPresenter;

public class WebViewActivity extends BaseWebviewActivity implements BaseView {


    @Override
    public BasePresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }
}

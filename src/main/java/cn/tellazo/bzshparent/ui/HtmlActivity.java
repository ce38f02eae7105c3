/*
 * Web view screen with the title 详情 that loads the HTML string passed in the "html" extra through
 * loadData; its presenter is an EmptyPresenter.
 */
package cn.tellazo.bzshparent.ui;

import cn.tellazo.basiclib.base.activity.BaseWebviewActivity;
import cn.tellazo.basiclib.base.mvp.BaseView;
import cn.tellazo.user.mvp.persenter.EmptyPresenter;

public class HtmlActivity extends BaseWebviewActivity implements BaseView {



    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        addSindleTitleBar("详情");
        String html = getIntent().getStringExtra("html");
        loadData(html);
    }
}

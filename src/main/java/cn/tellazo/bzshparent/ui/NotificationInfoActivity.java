/*
 * Opens one notification by the uuid it was launched with, fetches its details and shows the
 * title, creation time and body once the request succeeds. initComponents sets the title bar,
 * starts the request and binds the three views. The success callback closes the loading dialog and
 * fills those views; the error callback closes it and shows a toast.
 */
package cn.tellazo.bzshparent.ui;

import android.widget.TextView;

import api.IndexServiceFactory;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.pojo.index.NotificationInfoEntity;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;
import cn.tellazo.bzshparent.R;
import cn.tellazo.user.mvp.persenter.EmptyPresenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.functions.Consumer;

import kotlin.jvm.JvmField;

@Route(path = "/app/NotificationInfoActivity")
public class NotificationInfoActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Filled by ARouter from the "uuid" Intent extra, and null if the launcher put no such extra.
     */
    @Autowired(name = "uuid")
    @JvmField
    public String uuid;
    private TextView titleView;
    private TextView timeView;
    private DKWebView contentView;


    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("消息详情");
        fetchNotificationInfo(uuid);

        titleView = findViewById(R.id.tv_notification_title);
        timeView = findViewById(R.id.tv_notification_time);
        contentView = findViewById(R.id.tv_notification_content);
    }

    private void fetchNotificationInfo(String uuid) {
        showLoadingDialog();
        // Whichever way the request ends, the loading dialog opened just above is closed by the
        // matching callback.
        IndexServiceFactory.message(uuid).subscribe(new Consumer<NotificationInfoEntity>() {
            @Override
            public void accept(NotificationInfoEntity entity) throws Exception {
                dismissLoadingDialog();
                titleView.setText(entity.getList().getTitle());
                timeView.setText(entity.getList().getCreateTime());
                // The body is loaded into the DKWebView by WebViewUtil rather than set as plain
                // text like the title and time.
                WebViewUtil.loadData(contentView, entity.getList().getContent());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // On failure the dialog closes and the error is shown; the title, time and body
                // stay empty.
                dismissLoadingDialog();
                ToastUtils.showShort(ExceptionHandle.handleException(e).getMsg());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_info;
    }
}

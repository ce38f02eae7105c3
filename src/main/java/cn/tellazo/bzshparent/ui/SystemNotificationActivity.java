/*
 * Lists system notifications on two tabs, public ("0", shown first) and messages ("1"), with
 * pull-to-refresh, load-more and unread badges. The type field holds the selected tab's code.
 * Every fetch passes that code to the presenter: a tab switch, a refresh, a load-more or a
 * restart. The SystemNotificationView methods below take the results. Read notices arrive over
 * LiveDataBus and are forwarded to the presenter, and leaving with Back posts a signal on another
 * channel.
 */
package cn.tellazo.bzshparent.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.pojo.index.MessageCountEntity;
import cn.tellazo.basiclib.pojo.index.NotificationEntity;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.core.LoadService;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.adapter.NotificationAdapter;
import cn.tellazo.bzshparent.mvp.presenter.SystemNotificationPresenter;
import cn.tellazo.bzshparent.mvp.view.SystemNotificationView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import java.util.List;

public class SystemNotificationActivity extends BaseActivity<SystemNotificationPresenter> implements SystemNotificationView {

    private TextView systemMessageNumber;
    private TextView systemMessageTitle;
    private SmartRefreshLayout smartRefreshLayout;
    private View systemMessageLine;
    private View systemPublicLine;
    private TextView systemPublicNumber;
    private TextView systemPublicTitle;
    private RecyclerView notificationList;
    private LoadService loadService;
    private NotificationAdapter adapter;

    /**
     * Starts empty but is set to "0" by showSystemPublic inside initComponents, before any refresh
     * or load-more can fire.
     */
    private String type = "";

    @Override
    public SystemNotificationPresenter createPresenter() {
        return new SystemNotificationPresenter();
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("系统通知");

        systemMessageNumber = findViewById(R.id.tv_system_message_number);
        systemMessageTitle = findViewById(R.id.tv_system_message);
        smartRefreshLayout = findViewById(R.id.sr_refresh_layout);
        systemMessageLine = findViewById(R.id.system_message_line);
        systemPublicLine = findViewById(R.id.system_public_line);
        systemPublicNumber = findViewById(R.id.tv_system_public_number);
        systemPublicTitle = findViewById(R.id.tv_system_public);
        notificationList = findViewById(R.id.notification_list);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh passes true and load-more passes false; the tab switches and onRestart
                // also pass true.
                mPresenter.fetchSystemNotification(type,true);
            }
        });
        findViewById(R.id.system_message_layout).setOnClickListener(clickAble);
        findViewById(R.id.system_public_layout).setOnClickListener(clickAble);
        adapter = new NotificationAdapter(R.layout.item_notification);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.fetchSystemNotification(type,false);
            }
        });
        // LoadSir wraps the refresh layout, so the empty page and the list are swapped in its
        // place.
        loadService = LoadSir.getDefault().register(smartRefreshLayout);
        notificationList.setLayoutManager(new RxLinearLayoutManager(this));
        notificationList.setAdapter(adapter);
        // Selects the public tab and loads it, which also gives type its first real value.
        showSystemPublic();
        // Each string posted on "updateNotification" while this screen's lifecycle is active is
        // passed to readNotification.
        LiveDataBus.get().with("updateNotification", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mPresenter.readNotification(s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() and posts "1" on the "Notification" channel for whoever
        // observes it.
        LiveDataBus.get().with("Notification", String.class).postValue("1");
    }

    /**
     * Shared by both tab rows; the ids are compared one by one, and any other view is ignored.
     */
    public View.OnClickListener clickAble = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (R.id.system_message_layout == i) {
                showSystemMessage();
            } else if (R.id.system_public_layout == i) {
                showSystemPublic();
            }
        }
    };

    private void showSystemMessage() {
        systemMessageLine.setVisibility(View.VISIBLE);
        systemMessageTitle.setSelected(true);
        systemPublicTitle.setSelected(false);
        systemPublicLine.setVisibility(View.GONE);
        type = "1";
        mPresenter.fetchSystemNotification("1",true);
    }

    private void showSystemPublic() {
        systemPublicTitle.setSelected(true);
        systemPublicLine.setVisibility(View.VISIBLE);
        systemMessageLine.setVisibility(View.GONE);
        systemMessageTitle.setSelected(false);
        type = "0";
        mPresenter.fetchSystemNotification("0",true);
    }

    @Override
    public void refreshMessageList(List<NotificationEntity> list) {
        smartRefreshLayout.finishRefresh();
        // An empty reload shows the EmptyCallback page instead of the list and leaves the
        // adapter's old data in place.
        if (list.isEmpty()) {
            loadService.showCallback(EmptyCallback.class);
            return;
        }
        loadService.showSuccess();
        adapter.setNewData(list);
    }

    @Override
    public void addMessageList(List<NotificationEntity> list) {
        // Appends without an empty check, so an empty page adds nothing and keeps the current list
        // on screen.
        smartRefreshLayout.finishLoadMore();
        adapter.addData(list);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the selected tab whenever the activity comes back from being stopped.
        mPresenter.fetchSystemNotification(type,true);
    }

    @Override
    public void setMessageCount(MessageCountEntity entity) {
        // number_1 feeds the public badge and number_2 the message badge, and null or 0 hides a
        // badge. For example, number_1 = 3 shows "3" on the public tab, while number_2 = 0 hides
        // the message badge.
        if (entity.getNumber_1() == null || entity.getNumber_1() == 0) {
            systemPublicNumber.setVisibility(View.GONE);
        } else {
            systemPublicNumber.setText(entity.getNumber_1().toString());
            systemPublicNumber.setVisibility(View.VISIBLE);
        }
        if (entity.getNumber_2() == null || entity.getNumber_2() == 0) {
            systemMessageNumber.setVisibility(View.GONE);
        } else {
            systemMessageNumber.setText(entity.getNumber_2().toString());
            systemMessageNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notification;
    }


}

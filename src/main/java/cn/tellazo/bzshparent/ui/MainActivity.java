/*
 * Builds the app's main screen: a FragmentTabHost with five tabs, made from three parallel arrays
 * of fragment classes, icons and labels. The three arrays must keep the same length and order.
 * onCreate runs link() after the base setup, which stores any invite code found in the launch
 * intent or the JMLink params in preferences. initComponents builds the tabs, checks the
 * notification setting through JPush and listens on LiveDataBus channels so other screens can
 * switch to the publish tab or show the address prompt. For a logged-in user it also fetches the
 * child list and caches it through DKUserManager.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;
import androidx.lifecycle.Observer;

import api.TargetRewardServiceFactory;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.TellazoApplication;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.basiclib.util.Logger;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.mvp.presenter.MainPresenter;
import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkRouter;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;

/**
 * JMLinkRouter maps the "parent_invote" link key to this activity, and Route registers it with
 * ARouter under /app/MainActivity. Either way of opening it runs link() in onCreate.
 */
@JMLinkRouter(keys = {"parent_invote"})
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity<MainPresenter> {

    // 各个tab对应的fragment的Class
    private Class[] fragments = {HomeFragment.class, PublishTaskFragment.class, TargetRewardFragment.class, NewsFragment.class, UserFragment.class};

    // 定义一个集合来接收tabhost上的图片
    private int[] tabHostImg = {R.drawable.ic_tab_home, R.drawable.ic_tab_publish_task, R.drawable.ic_tab_target_award,
            R.drawable.ic_tab_news, R.drawable.ic_tab_user};

    // 定义一个集合来接收tabhost上的文字
    private String[] tabHostText = {"首页", "发布任务", "目标奖励", "资讯阳台", "我的"};
    private FragmentTabHost tabHost;

    // Prompt bar that is shown when "showAddressPrompt" posts "1" and hidden when tvConfrim is
    // tapped.
    private LinearLayout llPrompt;
    private TextView tvConfrim;

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    // Stores the invite code from two sources under the same key "local_invite_code": first the
    // launch intent extras, then the JMLink params. When both carry a code, the JMLink value is
    // written last and wins. A source without a "code" entry leaves the stored code as it is.
    // The key dump is only logged.
    private void link() {
        Intent intent = getIntent();
        String param = intent.getStringExtra("param");
        Logger.e(param);
        Bundle bundle = intent.getExtras();
        Log.d("MainActivity", "code-" + JMLinkAPI.getInstance().getParam("code"));
        // Extras are scanned only when there are some. Every value in the dump is read through
        // getSerializable, but the code is read with getString and stored only when it is present.
        if (bundle != null && bundle.keySet().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : bundle.keySet()) {
                stringBuilder.append(key);
                stringBuilder.append(" - ");
                stringBuilder.append(bundle.getSerializable(key));
                stringBuilder.append("\n");
            }
            String code = bundle.getString("code");
            if (code != null) {
                SPUtils.getInstance().put("local_invite_code", code);
            }
            Log.d("MainActivity", stringBuilder.toString());
        }
        // map must be non-null here. An empty map skips both the logging and the storing.
        Map<String, String> map = JMLinkAPI.getInstance().getParams();
        if (map.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : map.keySet()) {
                stringBuilder.append(key);
                stringBuilder.append(" - ");
                stringBuilder.append(map.get(key));
                stringBuilder.append("\n");
            }
            Log.d("MainActivity", stringBuilder.toString());
            // 邀请码
            String code = map.get("code");
            if (code != null) {
                SPUtils.getInstance().put("local_invite_code", code);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        link();
    }

    @Override
    protected void initComponents() {
        ImmersionBar.with(this).init();
        tvConfrim = findViewById(R.id.tv_confirm);
        llPrompt = findViewById(R.id.ll_prompt);
        // 找到tabhost
        tabHost = findViewById(R.id.tab_host);
        // setup must run before any addTab. R.id.realtabcontent is the container that each tab's
        // fragment is placed in.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragments.length;

        // Index i picks the matching entry of fragments, tabHostImg and tabHostText, so each tab's
        // tag is its label. count comes from fragments alone, so a shorter icon or text array
        // would go out of bounds.
        for (int i = 0; i < count; i++) {
            // 为每一个tabhost按钮设置图标，文字和内容

            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabHostText[i]).setIndicator(getTabItemView(i));

            // 将tabSpec加入到tabHost中
            tabHost.addTab(tabSpec, fragments[i], null);
            // 设置Tab按钮的背景
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // On each tab change, marks the newly shown content view as selected.
                tabHost.getCurrentView().setSelected(true);

            }
        });

        // A result of 1 counts as enabled and 0 as disabled. Any other value is treated as a
        // failed check. Both of the non-1 branches show a toast and open the app's notification
        // settings.
        if (JPushInterface.isNotificationEnabled(TellazoApplication.getContext().getApplicationContext()) == 1) {
            Logger.e("通知开启");
        } else if (JPushInterface.isNotificationEnabled(TellazoApplication.getContext().getApplicationContext()) == 0) {
            ToastUtils.showShort("通知关闭");
            JPushInterface.goToAppNotificationSettings(TellazoApplication.getContext().getApplicationContext());
        } else {
            ToastUtils.showShort("通知检测失败");
            JPushInterface.goToAppNotificationSettings(TellazoApplication.getContext().getApplicationContext());
        }

        tvConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPrompt.setVisibility(View.GONE);
                // Hides the prompt, then posts "1" on "showAddressDialog", so whichever observer
                // listens on that channel opens the address dialog.
                LiveDataBus.get().with("showAddressDialog", String.class).postValue("1");
            }
        });

        // Any value posted on "PublishTaskFragment" switches to tab 1, the publish-task tab in the
        // arrays above; the value itself is ignored. The observer is bound to this activity's
        // lifecycle.
        LiveDataBus.get().with("PublishTaskFragment", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tabHost.setCurrentTab(1);
            }
        });

        // Only the value "1" shows the prompt; any other value leaves it as it is.
        LiveDataBus.get().with("showAddressPrompt", String.class).observe(this, s -> {
            if ("1".equals(s)) {
                llPrompt.setVisibility(View.VISIBLE);
            }
        });

        // A non-empty child list is serialized to JSON with fastjson and stored through
        // updateChildList. An empty list leaves the cached one unchanged, and the error callback
        // does nothing.
        if (DKUserManager.isLogined()) {
            TargetRewardServiceFactory.kidList().subscribe(listBaseListResponse ->
            {
                if (!listBaseListResponse.getList().isEmpty()) {
                    ChildListBody childListBody = new ChildListBody();
                    childListBody.setList(JSON.toJSONString(listBaseListResponse.getList()));
                    DKUserManager.updateChildList(childListBody);
                }
            }, throwable ->
            {
            });
        }
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflates one indicator with a null parent, so the tab widget supplies the layout params
        // when it adds it. index must lie within the bounds of both tabHostImg and tabHostText.
        View view = getLayoutInflater().inflate(R.layout.tab_item_view, null);
        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(tabHostImg[index]);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(tabHostText[index]);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

}

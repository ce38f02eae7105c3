/*
 * Shows one child's device dashboard, identified by the "uuid" intent extra: profile, coins,
 * today's time limits, a pie chart of usage share, three per-category app usage lists and a bar
 * chart of daily phone time. initComponents wires the views and entry buttons, then asks the
 * presenter for data only when a uuid is present; the presenter answers through refreshView. The
 * banned flag is shared state: refreshView sets it from the response, the ban icon sends it to the
 * presenter, and setBanned flips it afterwards so setBannedStatus can redraw the mode text and
 * icon. Most entry buttons send a logged-out user to the login screen first.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.pojo.index.IndexApplicationResponse;
import cn.tellazo.basiclib.pojo.index.IndexChildManagerResponse;
import cn.tellazo.basiclib.pojo.index.UseTimeListResponse;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.adapter.StatisticsAdapter;
import cn.tellazo.bzshparent.enums.ApplicationCategoryEnums;
import cn.tellazo.bzshparent.mvp.presenter.ChildClientManagerPresenter;
import cn.tellazo.bzshparent.mvp.view.ChildClientManagerView;
import cn.tellazo.bzshparent.widght.BarChartView;
import cn.tellazo.bzshparent.widght.PieChartView;
import cn.tellazo.user.ui.LoginActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vondear.rxtool.RxDataTool;
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildClientManagerActivity extends BaseActivity<ChildClientManagerPresenter> implements ChildClientManagerView {

    private TextView useTimeTag;
    private BarChartView barChartView;

    private PieChartView pieChartView;
    private TextView nameView;
    private ImageView avatarView;
    private TextView modelView;
    private TextView todayUseTimeView;
    /**
     * Replaced by the intent extra in initComponents; the location, manager and ban handlers pass
     * it on.
     */
    private String uuid = "";
    private TextView goldView;
    private TextView gameMinGold;
    private TextView todayTotalTimeView;
    private LinearLayout column;
    private RecyclerView studyList;
    private RecyclerView gameList;
    private RecyclerView spaceList;
    private StatisticsAdapter studyAdapter;
    private StatisticsAdapter gameAdapter;
    private StatisticsAdapter spaceAdapter;

    private ImageView ivBanned;
    /**
     * Holds the banned flag as a string, with "1" meaning banned. It stays empty until refreshView
     * fills it, which keeps the ban icon from doing anything.
     */
    private String banned = "";

    @Override
    public ChildClientManagerPresenter createPresenter() {
        return new ChildClientManagerPresenter();
    }

    @Override
    protected void initComponents() {
        uuid = getIntent().getStringExtra("uuid");
        addSindleTitleBar("孩子端管理");
        pieChartView = findViewById(R.id.pie_chart);
        nameView = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.iv_avatar);
        todayUseTimeView = findViewById(R.id.tv_today_use_time);
        todayUseTimeView = findViewById(R.id.tv_today_use_time);
        modelView = findViewById(R.id.tv_model);
        useTimeTag = findViewById(R.id.use_time_Tag);
        goldView = findViewById(R.id.tv_coin);
        gameMinGold = findViewById(R.id.tv_game_value);
        todayUseTimeView = findViewById(R.id.tv_today_use_time);
        todayTotalTimeView = findViewById(R.id.tv_today_total_time);
        ivBanned = findViewById(R.id.iv_banned);

        findViewById(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DKUserManager.isLogined()) {
                    ActivityUtils.startActivity(LoginActivity.class);
                    return;
                }

                // If location permission is already granted, the map opens only for a non-empty
                // uuid. Otherwise the location permission group is requested, and the map opens
                // from the grant callback.
                boolean granted = PermissionUtils.isGranted("android.permission-group.LOCATION");
                if (granted) {
                    if (StringUtils.isEmpty(uuid)) {
                        return;
                    }
                    Intent intent = new Intent(ChildClientManagerActivity.this, ChildMapActivity.class);
                    intent.putExtra("uuid", uuid);
                    ActivityUtils.startActivity(intent);
                } else {
                    PermissionUtils.permission(PermissionConstants.LOCATION).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(ChildClientManagerActivity.this, ChildMapActivity.class);
                            intent.putExtra("uuid", uuid);
                            ActivityUtils.startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }).request();
                }
            }
        });
        barChartView = findViewById(R.id.column);
        // The three lists and their adapters must exist before refreshView runs, since it writes
        // the shared maximum and the rows into them.
        initStatictics();
        ScrollView scrollView = findViewById(R.id.scroll_view);
        // Each entry below checks login first. The path-routed screens receive the child's uuid as
        // "kid_uuid", while the wish pool and the task hall open without it.
        findViewById(R.id.timeManagerLayout).setOnClickListener(v -> {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity.class);
                return;
            }
            ARouter.getInstance().build("/user/TimeManagerActivity").withString("kid_uuid", uuid).navigation();
        });
        findViewById(R.id.applicationManagerLayout).setOnClickListener(v -> {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity.class);
                return;
            }
            ARouter.getInstance().build("/user/ApplicationManagerActivity").withString("kid_uuid", uuid).navigation();
        });
        findViewById(R.id.childRewardLayout).setOnClickListener(v -> {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity.class);
                return;
            }
            ActivityUtils.startActivity(WishPoolActivity.class);
        });
        findViewById(R.id.taskListLayout).setOnClickListener(v -> {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity.class);
                return;
            }
            ARouter.getInstance().build("/task/TaskHallActivity").navigation();

        });
        findViewById(R.id.studyManagerLayout).setOnClickListener(v -> {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity.class);
                return;
            }
            ARouter.getInstance().build("/user/StudyManagerActivity").withString("kid_uuid", uuid).navigation();
        });
        findViewById(R.id.pocketMoneyLayout).setOnClickListener(v -> {
            if (!DKUserManager.isLogined()) {
                ActivityUtils.startActivity(LoginActivity.class);
                return;
            }
            ARouter.getInstance().build("/user/PocketMoneyActivity").withString("kid_uuid", uuid).navigation();
        });
        // Without a uuid no request is made, so the screen keeps its layout defaults.
        if (!StringUtils.isEmpty(uuid)) {
            mPresenter.fetchChildClientManager(uuid);
        }

        ivBanned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a uuid and a loaded flag are needed. The current flag is sent as it is, and
                // setBanned later flips it locally.
                if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(banned)) {
                    return;
                }
                mPresenter.setKidBanned(uuid, banned);
            }
        });

    }

    /**
     * Builds one list per category: study, game and the no-control group. Each gets its own
     * adapter, built from the shared item layout and that category's enum value.
     */
    private void initStatictics() {
        studyList = findViewById(R.id.studyList);
        gameList = findViewById(R.id.gameList);
        spaceList = findViewById(R.id.spaceList);
        studyList.setLayoutManager(new RxLinearLayoutManager(this));
        gameList.setLayoutManager(new RxLinearLayoutManager(this));
        spaceList.setLayoutManager(new RxLinearLayoutManager(this));
        studyAdapter = new StatisticsAdapter(R.layout.item_statictics, ApplicationCategoryEnums.STUDY);
        gameAdapter = new StatisticsAdapter(R.layout.item_statictics, ApplicationCategoryEnums.GAME);
        spaceAdapter = new StatisticsAdapter(R.layout.item_statictics, ApplicationCategoryEnums.SPACE);
        studyList.setAdapter(studyAdapter);
        gameList.setAdapter(gameAdapter);
        spaceList.setAdapter(spaceAdapter);
    }

    private void setBannedStatus() {
        // Only the exact string "1" counts as banned; anything else, including empty, shows the
        // not-banned text and icon.
        if (StringUtils.equals("1", banned)) {
            modelView.setText("当前模式：已禁用");
            ivBanned.setImageResource(R.mipmap.ic_shoujiguan);
        } else {
            modelView.setText("当前模式：未禁用");
            ivBanned.setImageResource(R.mipmap.ic_shoujikai);
        }
    }

    @Override
    public void refreshView(IndexChildManagerResponse response) {
        nameView.setText(response.getName());
        GlideUtils.loadCircleImage(this, GlideUtils.addHeaderUrl(response.getAvatar()), avatarView);
        goldView.setText(response.getGold());
        gameMinGold.setText("每分钟消耗" + response.getMinuteGold() + "个金币");
        todayTotalTimeView.setText("今日可玩手机总时长：" + response.getTodayTime() + "分钟");
        todayUseTimeView.setText("剩余" + response.getTodayUseTime() + "分钟");
        // The flag is stored before setBannedStatus runs, so the mode text and icon match the
        // server's state.
        banned = response.getIsBanned();
        setBannedStatus();
        // A category whose rate is the exact string "0" gets no slice. Other categories use the
        // rate rounded to a whole number as the slice value, while the label keeps the original
        // text, so a rate of "33.6" gives a slice of 34 labelled 33.6%.
        List<PieChartView.PieceDataHolder> holderList = new ArrayList<>();
        if (!StringUtils.equals("0", response.getStudyRate())) {
            holderList.add(new PieChartView.PieceDataHolder(Math.round(Double.valueOf(response.getStudyRate())), Color.parseColor("#996291FF"), "学习教育类\n" + response.getStudyRate() + "%"));
        }
        if (!StringUtils.equals("0", response.getGameRate())) {
            holderList.add(new PieChartView.PieceDataHolder(Math.round(Double.valueOf(response.getGameRate())), Color.parseColor("#A6EFAE"), "游戏及管控类\n" + response.getGameRate() + "%"));
        }
        if (!StringUtils.equals("0", response.getNoControlRate())) {
            holderList.add(new PieChartView.PieceDataHolder(Math.round(Double.valueOf(response.getNoControlRate())), Color.parseColor("#D8D8D8"), "无需管控类\n" + response.getNoControlRate() + "%"));
        }
        pieChartView.setData(holderList);
        // The longest single app time across all three lists becomes a shared maximum, so every
        // adapter scales its rows against the same top value. For times 30 and 12 in study, 50 in
        // game and 8 in no-control, all three adapters get 50. If all three lists are empty it
        // stays 0.
        int maxTime = 0;
        for (IndexApplicationResponse applicationResponse : response.getStudyList()) {
            if (maxTime < RxDataTool.stringToInt(applicationResponse.getTime())) {
                maxTime = RxDataTool.stringToInt(applicationResponse.getTime());
            }
        }

        for (IndexApplicationResponse applicationResponse : response.getGameList()) {
            if (maxTime < RxDataTool.stringToInt(applicationResponse.getTime())) {
                maxTime = RxDataTool.stringToInt(applicationResponse.getTime());
            }
        }
        for (IndexApplicationResponse applicationResponse : response.getNoControlList()) {
            if (maxTime < RxDataTool.stringToInt(applicationResponse.getTime())) {
                maxTime = RxDataTool.stringToInt(applicationResponse.getTime());
            }
        }

        studyAdapter.setMax(maxTime);
        gameAdapter.setMax(maxTime);
        spaceAdapter.setMax(maxTime);

        studyAdapter.setNewData(response.getStudyList());
        gameAdapter.setNewData(response.getGameList());
        spaceAdapter.setNewData(response.getNoControlList());

        // Each reported day becomes one bar, in list order: its date plus the "日" suffix on the x
        // axis, and its minutes parsed as an integer for the height. A time string that is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        List<UseTimeListResponse> useTime = response.getUseTimeList();
        List<String> xTimeDatas = new ArrayList<>();
        List<Integer> time = new ArrayList<>();
        //x轴日期
        for (int i = 0; i < useTime.size(); i++) {
            xTimeDatas.add(useTime.get(i).getDate() + "日");
            time.add(Integer.valueOf(useTime.get(i).getTime()));
        }
        //y轴参数
        List<Integer> yTimeDatas = new ArrayList<>();
        // An empty use-time list (no day reported yet) counts as a maximum of 0 and a step of 0.
        int y = time.isEmpty() ? 0 : Collections.max(time);
        // The maximum is raised to the next even number above it: 45 becomes 46, 30 becomes 32,
        // and an empty list gives 2.
        if (y % 2 == 0) {
            y = y + 2;
        } else {
            y = y + 1;
        }
        // The even value is divided by the number of days using integer division, so 46 over 7
        // days gives 6; with no days the step is 0.
        int step = time.isEmpty() ? 0 : y / time.size();

        //设置柱状图所有数据
        for (int i = 0; i < 6; i++) {
            yTimeDatas.add(i * 60);
        }
        barChartView.updateValueData(time, xTimeDatas, yTimeDatas);
        // The chart becomes visible only after its data is set.
        barChartView.setVisibility(View.VISIBLE);
        useTimeTag.setText("平均每日使用手机时间：" + response.getAvgUseTime() + "分钟");

    }

    /**
     * The new state comes from flipping the stored flag between "1" and "0", and anything other
     * than "1", including empty, becomes "1". The mode text and icon are then redrawn from it.
     */
    @Override
    public void setBanned(String banned) {
        if (StringUtils.equalsIgnoreCase(this.banned, "1")) {
            this.banned = "0";
        } else {
            this.banned = "1";
        }
        setBannedStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_client_manager;
    }
}

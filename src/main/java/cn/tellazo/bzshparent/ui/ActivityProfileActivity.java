/*
 * Shows the details of one activity identified by the "uuid" intent extra. On start it asks the
 * presenter for the data, and the presenter hands the result back through setData, which fills the
 * title, date range, contact number, link label and body. setData also stores the entity and title
 * that the click handlers read, so sharing, the call dialog and the link do nothing until the data
 * has arrived. The back button just finishes the screen.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.util.WebViewUtil;
import cn.tellazo.basiclib.widget.DKWebView;
import cn.tellazo.basiclib.widget.MediumBoldTextView;
import cn.tellazo.basiclib.widget.dialog.CustomDialog;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.entity.ActivityEntity;
import cn.tellazo.bzshparent.mvp.presenter.ActivityProfilePresenter;
import cn.tellazo.bzshparent.mvp.view.ActivityProfileView;
import cn.tellazo.bzshparent.widght.ShareDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;

public class ActivityProfileActivity extends BaseActivity<ActivityProfilePresenter> implements ActivityProfileView {
    private MediumBoldTextView tvTitle;
    private TextView tvTime;
    private TextView tvMobile;
    private TextView tvLiang;
    private DKWebView tvContent;
    private ImageView ivMobile;
    /**
     * Created once with the screen and set up again with the uuid and title on each share tap.
     */
    private ShareDialog shareDialog = new ShareDialog();
    /**
     * Starts empty so the share button does nothing until setData supplies the title.
     */
    private String title = "";
    /**
     * Null until setData runs; the phone and link handlers check it before using it.
     */
    private ActivityEntity entity;
    private TextView tvMobilePromot;


    @Override
    public ActivityProfilePresenter createPresenter() {
        return new ActivityProfilePresenter();
    }

    @Override
    protected void initComponents() {
        // The same uuid both loads the details and is passed to the share dialog.
        String uuid = getIntent().getStringExtra("uuid");
        // The result comes back through setData, which writes into the views looked up below, so
        // those lookups must stay in this method.
        mPresenter.getData(uuid);
        tvLiang = findViewById(R.id.tv_liang);
        tvTitle = findViewById(R.id.mb_tv_title);
        tvTime = findViewById(R.id.tv_activity_date_value);
        tvMobile = findViewById(R.id.tv_activity_contract_method_value);
        tvMobilePromot = findViewById(R.id.tv_activity_contract_method);
        tvContent = findViewById(R.id.richTv_content);
        ivMobile = findViewById(R.id.iv_mobile);
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(title)) {
                    return;
                }
                shareDialog.init(ActivityProfileActivity.this, uuid, title);
                shareDialog.show();
            }
        });
        findViewById(R.id.iv_onback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dialog opens only once the details have loaded and the entity flags its
                // mobile as shown ("1"), and it shows whatever number text tvMobile currently holds.
                if (entity != null && "1".equals(entity.getIs_mobile())) {
                    CustomDialog dialog = new CustomDialog.Builder(ActivityProfileActivity.this)
                            .view(R.layout.dialog_tip_login)
                            .setText(R.id.dismiss, "取消")
                            .setText(R.id.deter, "拨打")
                            .setText(R.id.tv_tips, tvMobile.getText().toString())
                            .setTextColor(R.id.deter, R.color.target_col_00B24C)
                            .build();

                    dialog.addViewOnclick(R.id.dismiss, v1 -> dialog.dismiss());
                    dialog.addViewOnclick(R.id.deter, v1 -> {
                        dialog.dismiss();

                    });
                    dialog.show();
                }
            }
        });
        tvLiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is known only once the details have loaded.
                if (entity == null) {
                    return;
                }
                // Opens the entity's url in the in-app web screen under the "url" extra.
                Intent intent = new Intent(ActivityProfileActivity.this,WebViewActivity.class);
                intent.putExtra("url",entity.getUrl());
                ActivityUtils.startActivity(intent);

            }
        });
    }

    @Override
    public void setData(ActivityEntity data) {
        tvTitle.setText(data.getTitle());
        entity = data;
        // The start and end time strings are each parsed to milliseconds and printed again as
        // year-month-day only, and the two are joined by a full-width tilde.
        tvTime.setText(TimeUtils.millis2String(TimeUtils.string2Millis(data.getStart_time()), new SimpleDateFormat("yyyy-MM-dd")) + "～" + TimeUtils.millis2String(TimeUtils.string2Millis(data.getEnd_time()), new SimpleDateFormat("yyyy-MM-dd")));
        tvMobile.setText(data.getMobile());
        title = data.getTitle();
        tvLiang.setText(data.getUrl_name());
        // Only the exact string "1" shows the number, its icon and its label. Any other value,
        // including null, hides them with INVISIBLE, so the layout keeps their space.
        if ("1".equals(data.getIs_mobile())) {
            tvMobile.setVisibility(View.VISIBLE);
            ivMobile.setVisibility(View.VISIBLE);
            tvMobilePromot.setVisibility(View.VISIBLE);
        }else{
            tvMobile.setVisibility(View.INVISIBLE);
            ivMobile.setVisibility(View.INVISIBLE);
            tvMobilePromot.setVisibility(View.INVISIBLE);
        }
        // The body goes to the web view through WebViewUtil rather than being set as plain text.
        WebViewUtil.loadData(tvContent,data.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_profile;
    }
}

/*
 * Shows the guide images from the banner config in ConfigsManager and then opens MainActivity. A
 * null config or a null or empty image list skips the guide and opens MainActivity at once. The
 * same URL list feeds both a ViewPager and a Banner, and each has a listener that shows the start
 * button only on the last page. Tapping that button stores "use_guide" as false, opens
 * MainActivity and finishes.
 */
package cn.tellazo.bzshparent.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.tellazo.basiclib.pojo.index.GuideResponse;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ConfigsManager;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;
import cn.tellazo.bzshparent.adapter.GuideAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    private ImageView startUse;
    private ViewPager viewPager;
    private Banner banner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Any exception from the orientation request is ignored, so the guide is still shown.
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {

        }
        startUse = findViewById(R.id.start_use);
        viewPager = findViewById(R.id.viewPager);
        banner = findViewById(R.id.banner);

        // Each of the three checks below opens MainActivity and returns, so the code after them
        // always has at least one image URL.
        GuideResponse guideResponse = ConfigsManager.getInstance().getBanner();
        if (guideResponse == null) {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return;
        }


        if (guideResponse.getImgSrcList() == null) {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return;
        }
        if (guideResponse.getImgSrcList().isEmpty()) {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return;
        }



        List<String> guides = new ArrayList<>();
        for (String url : guideResponse.getImgSrcList()) {
            // Each URL goes through addHeaderUrl, and both pagers use the resulting list.
            guides.add(GlideUtils.addHeaderUrl(url));
        }
        // With a single image there is never a page change to report the last page, so the button
        // is shown from the start.
        if (guides.size() == 1) {
            startUse.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(new GuideAdapter(guides, GuideActivity.this));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button shows only on the last index; for example, with three guides it
                // appears at position 2 and hides again when the user swipes back to 1.
                if (position == guides.size() - 1) {
                    startUse.setVisibility(View.VISIBLE);
                } else {
                    startUse.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        startUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false under "use_guide" before leaving, so the value is written before
                // MainActivity starts.
                SPUtils.getInstance().put("use_guide", false);
                ActivityUtils.startActivity(MainActivity.class);
                finish();
            }
        });


        //设置banner样式
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner image loads through GlideUtils with a rounding value of 10, using
                // the path's string form.
                GlideUtils.loadRoundImage(context, path.toString(), 10, imageView);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same last-page rule as the ViewPager listener, using the page position the
                // Banner reports.
                if (position == guides.size() - 1) {
                    startUse.setVisibility(View.VISIBLE);
                } else {
                    startUse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置图片集合
        banner.setImages(guides);
        //关闭自动轮播
        banner.isAutoPlay(false);

        //banner设置方法全部调用完毕时最后调用
        banner.start();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

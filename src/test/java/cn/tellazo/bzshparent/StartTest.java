package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import cn.tellazo.AppTestCase;
import cn.tellazo.bzshparent.ui.GuideActivity;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.SplashActivity;
import cn.tellazo.user.ui.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's start: splash, the guide on first use, and Main with its five tabs.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsTheServersGuidePagesThenMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = launch(next);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8))
                .getJSONArray("guide").size(), pager.getAdapter().getCount());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(guide, R.id.start_use);

        MainActivity main = launch(awaitStarted());
        TabHost tabs = main.findViewById(R.id.tab_host);
        assertEquals(5, tabs.getTabWidget().getTabCount());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        SPUtils.getInstance().put("use_guide", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aLoginGatedTabOpensTheLoginRoute() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(R.id.tab_host);
        tabs.setCurrentTab(1);
        click(main, R.id.tv_public_task);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}

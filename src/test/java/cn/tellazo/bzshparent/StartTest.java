/*
 * Tests the launch path from SplashActivity, through GuideActivity on first use, to MainActivity,
 * reading each next screen from the intent Robolectric records as started. The guide's page count
 * is compared with the "guide" array in the server seed file. The SPUtils keys use_guide and
 * local_invite_code either decide the route or must survive it. Other tests check that a splash
 * left early starts nothing, that MainPresenter.request sends only a signed-out user to
 * LoginActivity, and that a gated control on tab 1 opens LoginActivity.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.bzshparent.mvp.presenter.MainPresenter;
import cn.tellazo.bzshparent.ui.GuideActivity;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.SplashActivity;
import cn.tellazo.user.ui.LoginActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's start: splash, the guide on first use, and Main with its five tabs.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsTheServersGuidePagesThenMain() throws Exception {
        // With no use_guide value stored, the splash routes to the guide.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = launch(next);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The seed file is read through a path relative to the test's working directory.
        assertEquals(JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8))
                .getJSONArray("guide").size(), pager.getAdapter().getCount());
        // start_use is tapped with the pager on its last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        click(guide, R.id.start_use);

        MainActivity main = launch(awaitStarted());
        TabHost tabs = main.findViewById(R.id.tab_host);
        assertEquals(5, tabs.getTabWidget().getTabCount());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // Storing use_guide as false skips the guide.
        SPUtils.getInstance().put("use_guide", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Backs out of the splash and destroys it, then waits 3.5 s of real time and idles the
        // main looper so anything posted meanwhile runs. Nothing may be started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOpeningWithoutACodeKeepsTheStoredInviteCode() {
        SPUtils.getInstance().put("local_invite_code", "INVITE");
        // An opening with param "push" and no invite code must leave the stored code unchanged.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("param", "push")).setup();
        assertEquals("INVITE", SPUtils.getInstance().getString("local_invite_code"));
    }

    @Test
    public void theAccountRequestSendsOnlyASignedOutUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The presenter is attached to Main by hand. Signing in happens after attaching, so the
        // first request runs for a signed-in user and must start nothing.
        MainPresenter presenter = new MainPresenter();
        presenter.attachView(main);
        signIn();
        presenter.request();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After logout, the same request must route to LoginActivity.
        DKUserManager.logout();
        presenter.request();
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aLoginGatedTabOpensTheLoginRoute() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(R.id.tab_host);
        // On tab 1, tapping tv_public_task while signed out opens the login screen.
        tabs.setCurrentTab(1);
        click(main, R.id.tv_public_task);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}

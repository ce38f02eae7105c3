/*
 * Checks that three content screens show the text kept under matching keys in the config object of
 * stubs/server/seed.json: the agreement linked from login, the About page opened from settings,
 * the VIP rights page and the pocket-money directions. Each check taps a link on its source screen
 * and launches the intent that the tap started, using awaitStarted and launch. It then waits until
 * the target's web view has been given HTML and asserts that the HTML contains the config text.
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.tellazo.AppTestCase;
import cn.tellazo.user.ui.LoginActivity;
import cn.tellazo.user.ui.PocketMoneyActivity;
import cn.tellazo.user.ui.SettingActivity;
import cn.tellazo.user.ui.VipLegalRightActivity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The content pages: the login agreement and the About texts that the stand-in's config serves.
 */
public class ContentPagesTest extends AppTestCase {

    private static String config(String key) throws Exception {
        // Rereads and parses the whole seed file on every call, so each assertion compares against
        // the file as it is now. A missing key makes getString return null, and contains(null)
        // then throws.
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8))
                .getJSONObject("config").getString(key);
    }

    /** The page's web view, once it has loaded something. */
    private static String shown(Activity page, int webViewId) {
        ShadowWebView web = Shadows.shadowOf((WebView) page.findViewById(webViewId));
        // The page fills its web view after a server answer, so this polls until
        // loadDataWithBaseURL has been called; reading earlier would find no data.
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void loginAgreementLinkShowsTheLoginAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_pact);
        Activity page = launch(awaitStarted());
        assertTrue(shown(page, R.id.richTv_content).contains(config("user_login")));
    }

    @Test
    public void aboutShowsTheTextOfEachEntry() throws Exception {
        // The settings, VIP and pocket-money screens are driven with a signed-in session, while
        // the login check above runs without one.
        signIn();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.aboutLayout);
        assertTrue(shown(launch(awaitStarted()), R.id.tv_content).contains(config("user_about_us")));

        // Each screen is built fresh rather than reached from the one before, so the three checks
        // only share the session.
        Activity vip = Robolectric.buildActivity(VipLegalRightActivity.class).setup().get();
        click(vip, R.id.tv_pact);
        assertTrue(shown(launch(awaitStarted()), R.id.tv_content).contains(config("user_vip")));

        Activity money = Robolectric.buildActivity(PocketMoneyActivity.class).setup().get();
        click(money, R.id.tv_directions);
        assertTrue(shown(launch(awaitStarted()), R.id.tv_content).contains(config("exchange_gold")));
    }
}

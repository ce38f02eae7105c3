/*
 * Drives the account flows through the real screens under Robolectric, with one test per flow.
 * Each test creates what it needs on the test server (usually an account via signIn, often logged
 * out again at once). It then builds or launches screens, fills fields with setText, clicks, and
 * waits for toasts, tip dialogs or started intents before launching the next screen from that
 * intent. The server side of a result is checked outside the app with raw HTTP through post and
 * status. The only state shared across tests is the numbers counter and the ShadowToast record,
 * which awaitToast clears after each match.
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.SplashActivity;
import cn.tellazo.user.ui.ForgetPasswordMobileActivity;
import cn.tellazo.user.ui.InputInvitationCodeActivity;
import cn.tellazo.user.ui.LoginActivity;
import cn.tellazo.user.ui.RegisteredActivity;
import cn.tellazo.user.ui.RegisteredPasswordActivity;
import cn.tellazo.user.ui.SettingActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Accounts through the app's screens: log in, WeChat log in, register, forgotten password, log out,
 * the invite link, and the rules they rest on.
 */
public class AccountTest extends AppTestCase {

    /**
     * Grows by one on each newMobile call for the whole test JVM, so two numbers made within the
     * same microsecond still differ.
     */
    private static int numbers;

    private static String newMobile() {
        // Eight digits come from microseconds since the nanoTime origin plus the counter, kept
        // below 100,000,000 and zero-padded. For example, a sum of 12,345 gives "13700012345",
        // always eleven digits in all.
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + numbers++) % 100_000_000L);
    }

    /**
     * Replaces the field's whole text at once rather than sending key events; any text watcher on
     * the field still sees the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        // Matches only the latest toast, so an earlier toast with the same text followed by
        // another one does not count.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing here lets a later wait for the same text need a fresh toast instead of passing
        // at once on this one.
        ShadowToast.reset();
    }

    /** Waits for the dialog whose tv_tips reads tips, and returns it. */
    private static Dialog awaitDialog(String tips) {
        // A null or hidden latest dialog, or one without tv_tips, counts as not yet shown, so the
        // wait goes on rather than failing.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_tips);
            return t != null && tips.contentEquals(t.getText());
        });
        // Reads the latest dialog again; it is the matched one unless another dialog opened in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends Activity> T awaitScreen(Class<T> type) {
        Intent next = awaitStarted();
        // Comparing class names first turns a wrong navigation into a clear assertion failure
        // instead of a ClassCastException at the caller.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // T is inferred from the caller, so the launched screen comes back already typed.
        return launch(next);
    }

    /** Main on the Me tab. */
    private static MainActivity mainOnMe() {
        // setup takes the activity through create, start and resume, so its views exist before the
        // tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(4);
        return main;
    }

    /** Fills phone and code on a registration-like screen, asks for the code and confirms. */
    private static void sendAndConfirmCode(Activity screen, String mobile) {
        type(screen, R.id.et_phone_num, mobile);
        click(screen, R.id.tv_send_code);
        // Waiting for the send toast lets the code request be answered before SERVER.lastCode
        // looks up the code sent to this number.
        awaitToast("发送成功");
        type(screen, R.id.et_code, SERVER.lastCode(mobile));
        // Only clicks; each caller waits for its own toast, dialog or next screen.
        click(screen, R.id.btn_confirm);
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_phone_num, mobile);
        type(login, R.id.et_passwd, password);
        // Does not wait; the caller decides what result to expect.
        click(login, R.id.bt_login);
    }

    /** The HTTP status of a signed-in POST to the stand-in, outside the app. */
    private static int status(String path, String token) throws Exception {
        // The token is passed in rather than read from DKUserManager, so a token kept from before
        // logout can still be tried.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // setDoOutput makes HttpURLConnection send a POST; closing the empty output stream sends
        // an empty body.
        c.setDoOutput(true);
        c.getOutputStream().close();
        // Only the status is read; the body is left unread.
        return c.getResponseCode();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        // The account exists on the server but the app starts logged out, so the same number can
        // be used for a correct login later.
        UserResponseBody account = signIn();
        DKUserManager.logout();
        MainActivity main = mainOnMe();
        click(main, R.id.tv_login_view);
        LoginActivity login = awaitScreen(LoginActivity.class);

        // A brand-new number is unknown to the server, so login answers with the not-registered
        // dialog; its confirm button leads to registration.
        logIn(login, newMobile(), "secret1");
        awaitDialog("您尚未注册，请进行注册").findViewById(R.id.deter).performClick();
        assertEquals(RegisteredActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // A known number with a wrong password must give the error toast and leave the user logged
        // out.
        logIn(login, account.getUserInfo().getMobile(), "wrong1");
        awaitToast("手机号或密码错误");
        assertFalse(DKUserManager.isLogined());

        logIn(login, account.getUserInfo().getMobile(), "secret1");
        awaitToast("登录成功");
        // After a correct login, Main is started and the stored user is the one signIn created.
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(account.getUserInfo().getUuid(), DKUserManager.getUserInfo().getUuid());
        TextView name = main.findViewById(R.id.nick_name_view);
        // The Main built before login is still alive; its nickname view updates asynchronously,
        // hence the wait.
        await(() -> account.getUserInfo().getName().contentEquals(name.getText()));
    }

    @Test
    public void logInWithWeChatRegistersANewIdentityThenSignsStraightIn() {
        // A fresh openid under this property makes the WeChat identity unknown on the first login;
        // finally clears it so it cannot reach other tests.
        System.setProperty("stub.wechat.openid", "o-" + System.nanoTime());
        try {
            UserResponseBody account = signIn();
            DKUserManager.logout();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.iv_wechat_login);
            Intent next = awaitStarted();
            // An unknown identity leads to a screen started with type wechat and a non-empty
            // oauth_uuid, not straight into the app.
            assertEquals("wechat", next.getStringExtra("type"));
            assertFalse(next.getStringExtra("oauth_uuid").isEmpty());

            // Binding the identity to the existing account's number signs in as that account.
            sendAndConfirmCode(launch(next), account.getUserInfo().getMobile());
            awaitToast("登录成功");
            assertEquals(account.getUserInfo().getUuid(), DKUserManager.getUserInfo().getUuid());
            assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());

            DKUserManager.logout();
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Same openid a second time: the identity is now bound, so login succeeds with no
            // registration screen.
            click(login, R.id.iv_wechat_login);
            awaitToast("登录成功");
            assertEquals(account.getUserInfo().getUuid(), DKUserManager.getUserInfo().getUuid());
            assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        } finally {
            System.clearProperty("stub.wechat.openid");
        }
        // WeChat calls back the entry screen under the app's package.
        Intent callback = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "cn.tellazo.bzshparent.wxapi.WXEntryActivity"));
        // A non-null result shows the manifest declares an activity under that class name.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0));
    }

    @Test
    public void registerInThreeSteps() {
        UserResponseBody inviter = signIn();
        DKUserManager.logout();
        // The invite step reads this saved code, which the later check on the invite field relies
        // on.
        SPUtils.getInstance().put("local_invite_code", inviter.getUserInfo().getInviteCode());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_create);
        RegisteredActivity register = awaitScreen(RegisteredActivity.class);

        String mobile = newMobile();
        sendAndConfirmCode(register, mobile);
        TextView sendCode = register.findViewById(R.id.tv_send_code);
        // After the code is confirmed, the send button shows a countdown and stays disabled.
        await(() -> sendCode.getText().toString().startsWith("重新发送（"));
        assertFalse(sendCode.isEnabled());
        awaitToast("验证成功");

        RegisteredPasswordActivity password = awaitScreen(RegisteredPasswordActivity.class);
        type(password, R.id.edit_password, "newpass1");
        type(password, R.id.et_confirm_password, "newpass1");
        click(password, R.id.btn_confirm);

        InputInvitationCodeActivity invite = awaitScreen(InputInvitationCodeActivity.class);
        assertEquals(inviter.getUserInfo().getInviteCode(), ((EditText) invite.findViewById(R.id.edit_password)).getText().toString());
        click(invite, R.id.btn_confirm);
        awaitToast("注册成功");
        assertEquals(mobile, DKUserManager.getUserInfo().getMobile());
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Logging in with the new password directly on the server proves the account was stored
        // with it.
        assertTrue(post("app/user/login", "mobile=" + mobile + "&password=newpass1").contains("access_token"));
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        // signIn's account uses secret1, which the last check shows no longer works.
        String mobile = signIn().getUserInfo().getMobile();
        DKUserManager.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        sendAndConfirmCode(awaitScreen(ForgetPasswordMobileActivity.class), mobile);

        Intent next = awaitStarted();
        // The forgot-password flow reuses the password screen, told apart by type forgetPassword.
        assertEquals("forgetPassword", next.getStringExtra("type"));
        RegisteredPasswordActivity password = launch(next);
        type(password, R.id.edit_password, "changed1");
        type(password, R.id.et_confirm_password, "changed1");
        click(password, R.id.btn_confirm);
        awaitToast("修改成功");
        // Setting the new password also leaves the user logged in.
        assertTrue(DKUserManager.isLogined());
        assertTrue(post("app/user/login", "mobile=" + mobile + "&password=changed1").contains("access_token"));
        assertTrue(post("app/user/login", "mobile=" + mobile + "&password=secret1").contains("手机号或密码错误"));
    }

    @Test
    public void settingsShowTheVersionAndLogOut() throws Exception {
        signIn();
        // Binds a child under "parent_" plus the user's uuid, the same content as the parent's QR
        // code.
        SERVER.bindChild("parent_" + DKUserManager.getUserInfo().getUuid(), "小明");
        String token = DKUserManager.getAccessToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView children = main.findViewById(R.id.rv_child_list);
        // The home list must show the child first, so that its later removal after logout means
        // something.
        await(() -> children.getAdapter() != null && children.getAdapter().getItemCount() == 1);
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(4);
        click(main, R.id.setting);
        SettingActivity setting = awaitScreen(SettingActivity.class);
        assertEquals("v1.0", ((TextView) setting.findViewById(R.id.tv_code)).getText().toString());

        click(setting, R.id.tv_exit);
        awaitDialog("退出登录吗?").findViewById(R.id.deter).performClick();
        TextView name = main.findViewById(R.id.nick_name_view);
        await(() -> "未登录".contentEquals(name.getText()));
        assertFalse(DKUserManager.isLogined());
        // The token saved before logout is refused with 401 by the server, not just forgotten by
        // the app.
        assertEquals(401, status("app/user/info", token));

        // Signed out, both the Me entry and the home bind button lead to login.
        click(main, R.id.timeManagerLayout);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(0);
        // After logout the home list loses its adapter and the empty view shows instead.
        await(() -> children.getAdapter() == null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_child_empty).getVisibility());
        click(main, R.id.rl_bind);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void anInviteLinkOpensMainAndPrefillsTheInviteStep() {
        // A link in the app's scheme carrying invite code INV42.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bzshparent://link/parent_invote?code=INV42"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // The splash also goes on to the guide after its pause: wait for that too, so that it does
        // not land in a later test.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Slot 0 takes the intent carrying the code, slot 1 the other one; waiting for both also
        // drains the guide intent.
        Intent[] routed = new Intent[2];
        await(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                routed["INV42".equals(next.getStringExtra("code")) ? 0 : 1] = next;
            }
            return routed[0] != null && routed[1] != null;
        });
        assertEquals(MainActivity.class.getName(), routed[0].getComponent().getClassName());
        launch(routed[0]);
        // Launching Main with the routed intent saves the code under local_invite_code.
        assertEquals("INV42", SPUtils.getInstance().getString("local_invite_code"));

        InputInvitationCodeActivity invite = Robolectric.buildActivity(InputInvitationCodeActivity.class).setup().get();
        // A fresh invite screen prefills its field from the saved code.
        assertEquals("INV42", ((EditText) invite.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void inputChecksStopBeforeTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A blank number fails the empty check before the number format is looked at.
        logIn(login, " ", "secret1");
        awaitToast("手机号和密码不能未空!");
        // Seven digits pass the empty check but fail the format check.
        logIn(login, "1234567", "secret1");
        awaitToast("手机号不正确!");

        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(register, R.id.et_phone_num, "2345");
        click(register, R.id.tv_send_code);
        awaitToast("请输入正确的手机号");
        // A valid number with no code entered fails at the confirm step.
        type(register, R.id.et_phone_num, newMobile());
        click(register, R.id.btn_confirm);
        awaitToast("请输入正确的验证码");

        RegisteredPasswordActivity password = Robolectric.buildActivity(RegisteredPasswordActivity.class).setup().get();
        // Different passwords are caught on the screen itself.
        type(password, R.id.edit_password, "secret1");
        type(password, R.id.et_confirm_password, "secret2");
        click(password, R.id.btn_confirm);
        awaitToast("密码不一致");
    }

    @Test
    public void aNumberBoundToWeChatIsRefusedForAnotherWeChat() {
        String bound = newMobile();
        // Registering directly on the server with the first openid binds the number to that
        // identity.
        String first = JSON.parseObject(post("app/user/Oauth/check", "oauth_type=wechat&openid=o-first-" + bound)).getString("oauth_uuid");
        post("app/send/code/send-out", "mobile=" + bound + "&sms_type=oauth");
        post("app/user/register", "mobile=" + bound + "&password=secret1&sms_type=oauth&oauth_uuid=" + first
                + "&code=" + SERVER.lastCode(bound));
        // The second openid gets its own oauth_uuid, which the screen below registers with.
        String second = JSON.parseObject(post("app/user/Oauth/check", "oauth_type=wechat&openid=o-second-" + bound)).getString("oauth_uuid");

        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RegisteredActivity.class).putExtra("type", "wechat").putExtra("oauth_uuid", second)).setup().get();
        sendAndConfirmCode(register, bound);
        awaitDialog("该手机号已绑定微信，请更换手机号").findViewById(R.id.deter).performClick();
        // Confirming the dialog clears the number so another can be typed.
        assertEquals("", ((EditText) register.findViewById(R.id.et_phone_num)).getText().toString());
    }
}

/*
 * Drives each row of the profile screen against the server, most tests opening the profile
 * directly once its answer is shown. Each edit screen is reached by tapping a row and launching
 * the intent the tap started. Client-side checks are asserted on toasts immediately, while server
 * answers are polled with await. Results are checked both on the open profile and on a freshly
 * opened one, and for password and phone changes by logging in with a direct POST. Photo picking
 * is done either through the real picker or by feeding onActivityResult with request codes 10001
 * (album) and 10002 (camera).
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.UserResponseBody;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.widget.wheelview.WheelView;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.user.ui.UserProfileActivity;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * My profile (jobs U8–U15): every row of the profile screen, reached from Me, against the stand-in.
 */
public class ProfileTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The profile as Me opens it, once its server answer is shown. */
    private static UserProfileActivity profile() {
        UserProfileActivity p = launch(new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class));
        // The mobile row is empty until the server's answer is shown, so a non-empty mobile means
        // the profile is loaded.
        await(() -> !text(p, R.id.tv_mobile).isEmpty());
        return p;
    }

    /** Taps a row and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int row) {
        click(from, row);
        return launch(awaitStarted());
    }

    @Test
    public void meAvatarOpensTheProfileAsTheServerHasIt() {
        UserResponseBody body = signIn();
        // Blanking the local name makes the nickname shown below have to come from the server's
        // answer.
        DKUserManager.getUserInfo().setName("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(4);
        UserProfileActivity p = open(main, R.id.avatar_view);
        await(() -> !text(p, R.id.tv_nickname).isEmpty());
        assertEquals(body.getUserInfo().getName(), text(p, R.id.tv_nickname));
        assertEquals(body.getUserInfo().getMobile(), text(p, R.id.tv_mobile));
        assertEquals("去设置", text(p, R.id.tv_gender));
        assertEquals("去设置", text(p, R.id.tv_address));
        assertEquals("未绑定", text(p, R.id.tv_wechat));

        // A session ended elsewhere: the 401 signs out and the profile shows the empty user.
        UserResponseBody.TokenBean ended = new UserResponseBody.TokenBean();
        ended.setAccessToken("ended");
        DKUserManager.updateUserToken(ended);
        UserProfileActivity signedOut = open(main, R.id.avatar_view);
        await(() -> "未绑定".equals(text(signedOut, R.id.tv_wechat)));
        assertFalse(DKUserManager.isLogined());
        assertEquals("去设置", text(signedOut, R.id.tv_address));
    }

    @Test
    public void anAlbumPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        signIn();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        UserProfileActivity p = profile();
        click(p, R.id.avatarLayout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_photo).performClick();
        Intent pick = awaitStarted();
        // The picker's list is the second child of its content root, and position 1 selects the
        // photo just written.
        ImageSelectorActivity picker = launch(pick);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 1, 1);
        // The picked result is handed back by hand, since Robolectric does not route results
        // between activities.
        Shadows.shadowOf(p).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        // The avatar field is set only after the upload succeeds.
        await(() -> !DKUserManager.getUserInfo().getAvatar().isEmpty());
        // Fetching the avatar through the URL from addHeaderUrl and comparing bytes proves that
        // the uploaded file is what the server serves.
        try (InputStream in = new URL(GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().getAvatar())).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void aCameraShotWithoutAPathOrAFailedUploadIsReported() {
        signIn();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserProfileActivity p = profile();
        click(p, R.id.avatarLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_carma).performClick();
        // The camera entry starts an activity from the com.luck.picture library.
        assertTrue(awaitStarted().getComponent().getClassName().startsWith("com.luck.picture"));
        LocalMedia none = new LocalMedia();
        // A result with an empty path is refused before any upload.
        none.setAndroidQToPath("");
        Shadows.shadowOf(p).callOnActivityResult(10002, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(none))));
        assertEquals("未获取照片", toast());

        // An album result pointing at a file that does not exist makes the upload fail with a
        // toast beginning "error", and the avatar stays "".
        Intent gone = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList("/nowhere/gone.png")));
        Shadows.shadowOf(p).callOnActivityResult(10001, Activity.RESULT_OK, gone);
        await(() -> toast().startsWith("error"));
        assertEquals("", DKUserManager.getUserInfo().getAvatar());
    }

    @Test
    public void theNicknameIsCheckedThenSaved() {
        signIn();
        UserProfileActivity p = profile();
        Activity nick = open(p, R.id.nickNameLayout);
        click(nick, R.id.tv_save);
        assertEquals("昵称不能为空!", toast());
        // Six characters exceed the five-character limit.
        type(nick, R.id.et_nick_name, "小明的爸爸呀");
        click(nick, R.id.tv_save);
        assertEquals("昵称不能超过5个字!", toast());
        // The spaces are trimmed, leaving four characters, and the trimmed name is what gets
        // saved.
        type(nick, R.id.et_nick_name, " 小明爸爸 ");
        click(nick, R.id.tv_save);
        await(nick::isFinishing);
        assertEquals("修改成功", toast());
        await(() -> text(p, R.id.tv_nickname).equals("小明爸爸"));
        // A freshly opened profile confirms that the server kept the name.
        assertEquals("小明爸爸", text(profile(), R.id.tv_nickname));
    }

    @Test
    public void theRelationIsAPresetOrTypedAndOneIsNeeded() {
        signIn();
        UserProfileActivity p = profile();
        Activity relation = open(p, R.id.identifyLayout);
        click(relation, R.id.tv_save);
        assertEquals("请选择与孩子的关系", toast());
        type(relation, R.id.identify, "外婆");
        // With both a typed relation and a preset chosen, the preset wins, so "妈妈" is saved rather
        // than the typed text.
        click(relation, R.id.mother);
        click(relation, R.id.tv_save);
        await(relation::isFinishing);
        assertEquals("修改成功", toast());
        await(() -> text(p, R.id.tv_gender).equals("妈妈"));

        relation = open(p, R.id.identifyLayout);
        // With only typed text, that text is saved.
        type(relation, R.id.identify, "外婆");
        click(relation, R.id.tv_save);
        await(relation::isFinishing);
        assertEquals("外婆", text(profile(), R.id.tv_gender));
    }

    @Test
    public void theRegionComesFromTheThreeWheels() {
        signIn();
        UserProfileActivity p = profile();
        click(p, R.id.addressLayout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("选择所在地区", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        WheelView province = sheet.findViewById(R.id.wv_year);
        WheelView city = sheet.findViewById(R.id.wv_month);
        WheelView area = sheet.findViewById(R.id.wv_day);
        // Choosing a province resets the city wheel to 0, so a city picked earlier is lost. Here
        // index 0 of the new province is 广州市, and the city must be set again after the province.
        city.setCurrentItem(1);
        province.setCurrentItem(19);
        assertEquals(0, city.getCurrentItem());
        assertEquals("广州市", city.getViewAdapter().getItemLabel(0).toString());
        city.setCurrentItem(1);
        // Province 19, city 1 and area 2 give the region asserted below.
        area.setCurrentItem(2);
        sheet.findViewById(R.id.tv_finish).performClick();
        await(() -> "修改成功".equals(toast()));
        assertEquals("广东省 深圳市 南山区", text(p, R.id.tv_address));
        assertEquals("广东省 深圳市 南山区", text(profile(), R.id.tv_address));
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewOneLogsIn() {
        String mobile = signIn().getUserInfo().getMobile();
        Activity password = open(profile(), R.id.loginPasswordLayout);
        type(password, R.id.et_old_password, "secret1");
        type(password, R.id.et_new_password, "secret2");
        click(password, R.id.tv_save);
        // With the confirmation empty, saving asks for the password before comparing the two new
        // ones.
        assertEquals("请输入密码", toast());
        type(password, R.id.et_confirm_password, "secret3");
        click(password, R.id.tv_save);
        assertEquals("两次输入密码不一致", toast());
        // The old password is checked by the server, so this failure arrives asynchronously.
        type(password, R.id.et_old_password, "wrong");
        type(password, R.id.et_confirm_password, "secret2");
        click(password, R.id.tv_save);
        await(() -> "原密码错误".equals(toast()));
        type(password, R.id.et_old_password, "secret1");
        click(password, R.id.tv_save);
        await(password::isFinishing);
        assertEquals("修改成功!", toast());
        // Only secret2 logs in afterwards, and secret1 gets the wrong-credentials message.
        assertTrue(post("app/user/login", "mobile=" + mobile + "&password=secret2").contains("access_token"));
        assertTrue(post("app/user/login", "mobile=" + mobile + "&password=secret1").contains("手机号或密码错误"));
    }

    @Test
    public void theNewPhoneNumberIsShownAndLogsIn() {
        // Signing in twice leaves taken as the first account's number, which the change screen
        // must refuse as already used.
        String taken = signIn().getUserInfo().getMobile();
        signIn();
        UserProfileActivity p = profile();
        Activity phone = open(p, R.id.mobileLayout);
        // Seven digits fail the format check before any request.
        type(phone, R.id.et_phone_num, "1390000");
        click(phone, R.id.tv_send_code);
        assertEquals("请输入正确的手机号", toast());
        type(phone, R.id.et_phone_num, taken);
        click(phone, R.id.tv_send_code);
        await(() -> "该手机号已被使用".equals(toast()));

        // Replaces the first three digits, for example 13612345678 becomes 13712345678.
        String mobile = "137" + taken.substring(3);
        type(phone, R.id.et_phone_num, mobile);
        click(phone, R.id.tv_send_code);
        await(() -> "发送成功".equals(toast()));
        click(phone, R.id.btn_confirm);
        // Confirming without a code is refused by the client.
        assertEquals("请输入正确的验证码", toast());
        type(phone, R.id.et_code, SERVER.lastCode(mobile));
        click(phone, R.id.btn_confirm);
        await(phone::isFinishing);
        assertEquals("手机号修改成功", toast());
        await(() -> text(p, R.id.tv_mobile).equals(mobile));
        // The password is unchanged, so the new number logs in with secret1.
        assertTrue(post("app/user/login", "mobile=" + mobile + "&password=secret1").contains("access_token"));
    }

    @Test
    public void weChatIsBoundWithItsNicknameThenUnbound() {
        signIn();
        // The openid property is made unique with nanoTime and cleared in finally so it does not
        // reach later tests.
        System.setProperty("stub.wechat.openid", "o-" + System.nanoTime());
        try {
            click(profile(), R.id.wechatLayout);
            await(() -> "绑定成功".equals(toast()));
            UserProfileActivity p = profile();
            // After binding, the WeChat row shows the bound account's nickname.
            await(() -> text(p, R.id.tv_wechat).equals("本机测试用户"));
            click(p, R.id.wechatLayout);
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("需要解除与微信账号的绑定吗", ((TextView) confirm.findViewById(R.id.tv_tips)).getText().toString());
            // Confirming the dialog unbinds, and the row goes back to unbound without reopening
            // the profile.
            confirm.findViewById(R.id.deter).performClick();
            await(() -> "解绑成功".equals(toast()));
            assertEquals("未绑定", text(p, R.id.tv_wechat));
        } finally {
            System.clearProperty("stub.wechat.openid");
        }
    }
}

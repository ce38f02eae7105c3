/*
 * Drives the Me tab of MainActivity through Robolectric against SERVER. me() switches the tab host
 * to tab 4 and waits for the children list. Each test then signs in or stays signed out, binds
 * children and posts on LiveDataBus channels, and checks the header, the list, the bell or where
 * each entry leads. vipOnServer writes a VIP end date into the server's user record by reflection,
 * and the tab only shows it after the user info carries it and "updateUser" is posted. The
 * customer-service test mounts external storage and grants permissions before the dialog saves an
 * image.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.SystemNotificationActivity;
import cn.tellazo.user.ui.AddChildActivity;
import cn.tellazo.user.ui.ApplicationManagerActivity;
import cn.tellazo.user.ui.ChildProfileActivity;
import cn.tellazo.user.ui.HelpCenterActivity;
import cn.tellazo.user.ui.LoginActivity;
import cn.tellazo.user.ui.PocketMoneyActivity;
import cn.tellazo.user.ui.SettingActivity;
import cn.tellazo.user.ui.ShareActivity;
import cn.tellazo.user.ui.StudyManagerActivity;
import cn.tellazo.user.ui.TimeManagerActivity;
import cn.tellazo.user.ui.UserProfileActivity;
import cn.tellazo.user.ui.VipLegalRightActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import stub.backend.BackendServer;

/**
 * The Me tab: header, VIP, the children list and the entries; the customer service dialog.
 */
public class MeTest extends ChildrenTestCase {

    /**
     * Index 4 of the tab host is the Me tab. Waiting until child_list can be found means callers
     * never query views of a tab that is not built yet.
     */
    private static MainActivity me() {
        MainActivity main = main();
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(4);
        await(() -> main.findViewById(R.id.child_list) != null);
        return main;
    }

    /** Test-only: the stand-in marks the account as VIP (it never does so itself: nothing is paid here). */
    private static void vipOnServer(String until) throws ReflectiveOperationException {
        // The server's "state" object holds a "users" map keyed by user uuid, with each user as a
        // JSONObject. Both fields are read reflectively, so setAccessible is needed. The signed-in
        // user's uuid must be present in that map: otherwise get returns null and the put throws
        // NullPointerException, which is why callers sign in first.
        Field state = BackendServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object s = state.get(SERVER);
        Field users = s.getClass().getDeclaredField("users");
        users.setAccessible(true);
        // The write happens while holding the state object's monitor, so it is serialized with any
        // server code that synchronizes on the same object.
        synchronized (s) {
            ((JSONObject) ((Map<?, ?>) users.get(s)).get(DKUserManager.getUserInfo().getUuid())).put("vip_end_time", until);
        }
    }

    @Test
    public void theMeTabShowsTheParentVipAndChildrenAndFollowsTheBuses() throws Exception {
        signIn();
        bindChild("小明");
        // vipOnServer needs the signed-in user's uuid, so it must come after signIn.
        vipOnServer("2099-01-01 00:00:00");
        MainActivity main = me();
        // Only once the local user info has a VIP end time does posting "updateUser" make the
        // header redraw. The stored "2099-01-01 00:00:00" is expected back as "2099-01-01到期",
        // which is the date with its time part dropped.
        await(() -> DKUserManager.getUserInfo().getVipEndTime() != null);
        LiveDataBus.get().with("updateUser", String.class).postValue("");
        await(() -> main.findViewById(R.id.iv_vip).getVisibility() == View.VISIBLE);
        assertEquals("2099-01-01到期", text(main, R.id.tv_vip_end_time));
        assertEquals(DKUserManager.getUserInfo().getName(), text(main, R.id.nick_name_view));
        assertEquals(View.VISIBLE, main.findViewById(R.id.shareLayout).getVisibility());

        // This child is bound after the tab has already loaded its list. It only appears after the
        // "updateChildList" post.
        bindChild("小红");
        LiveDataBus.get().with("updateChildList", String.class).postValue("");
        // rows counts the list's entries, while getChildCount counts attached row views. Both must
        // reach 2 before the second row, 小红, can be clicked.
        await(() -> rows(main, R.id.child_list) == 2);
        RecyclerView list = main.findViewById(R.id.child_list);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // The tapped child's name must reach ChildProfileActivity through the intent it is started
        // with.
        assertEquals("小红", text(launch(opened(ChildProfileActivity.class)), R.id.iv_child_name));
    }

    @Test
    public void theBellFollowsUnreadMessagesOnTheNotificationBus() {
        signIn();
        bindChild("小明");
        MainActivity main = me();
        ImageView bell = main.findViewById(R.id.notificationIcon);
        // With one child bound, the bell starts on ic_wo_02.
        await(() -> Shadows.shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.ic_wo_02);
        // page_size=99 fetches each type's whole list in one page. Every message of types "0" and
        // "1" then has its detail fetched by uuid. Only after that does a "Notification" post
        // switch the bell to ic_wo_02_un.
        for (String type : new String[]{"0", "1"}) {
            for (Object m : api("GET", "app/message?page_size=99&message_type=" + type, null).getJSONArray("list")) {
                api("GET", "app/message/" + ((JSONObject) m).getString("uuid"), null);
            }
        }
        LiveDataBus.get().with("Notification", String.class).postValue("");
        await(() -> Shadows.shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.ic_wo_02_un);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        signIn();
        MainActivity main = me();
        // entries and screens are parallel arrays: tapping entries[i] must open screens[i], so
        // both arrays need the same order and length. The user is signed in, so gated entries open
        // their own screens instead of the login screen.
        int[] entries = {R.id.timeManagerLayout, R.id.applicationManagerLayout, R.id.pocketMoneyLayout, R.id.studyManagerLayout,
                R.id.add, R.id.setting, R.id.vipLayout, R.id.shareLayout, R.id.helperCenterLayout, R.id.notificationIcon, R.id.avatar_view};
        Class<?>[] screens = {TimeManagerActivity.class, ApplicationManagerActivity.class, PocketMoneyActivity.class,
                StudyManagerActivity.class, AddChildActivity.class, SettingActivity.class, VipLegalRightActivity.class,
                ShareActivity.class, HelpCenterActivity.class, SystemNotificationActivity.class, UserProfileActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            opened(screens[i]);
        }
    }

    @Test
    public void signedOutTheHeaderInvitesToLogInAndGatedEntriesAskForIt() {
        // No signIn here, so the header shows the login prompt.
        MainActivity main = me();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_view).getVisibility());
        // These three entries are gated and open LoginActivity. Setting, tapped next, opens its
        // own screen even when signed out.
        for (int id : new int[]{R.id.timeManagerLayout, R.id.add, R.id.avatar_view}) {
            click(main, id);
            opened(LoginActivity.class);
        }
        click(main, R.id.setting);
        opened(SettingActivity.class);
    }

    @Test
    public void customerServiceSavesTheWechatCodeAndOpensQq() {
        MainActivity main = me();
        // Saving the WeChat code needs mounted storage and these permissions. The DCIM/Camera
        // directory is created up front, or it already exists.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(camera.mkdirs() || camera.isDirectory());
        click(main, R.id.ll_customer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cl_wx).performClick();
        await(() -> "下载成功".equals(toast()));
        // Only entry 0 of the listing is checked, so the saved file, named parent_ followed by
        // digits and .png, must be the only one there.
        assertTrue(camera.list()[0].matches("parent_\\d+\\.png"));

        dialog.findViewById(R.id.cl_qq).performClick();
        assertTrue(awaitStarted().getData().toString().startsWith("mqqwpa://im/chat"));
        // With checkActivities(true), Robolectric makes startActivity fail for intents that no
        // installed activity resolves. The second tap therefore cannot open QQ and shows the
        // 请检查是否安装QQ toast instead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.cl_qq).performClick();
        assertEquals("请检查是否安装QQ", toast());
    }
}

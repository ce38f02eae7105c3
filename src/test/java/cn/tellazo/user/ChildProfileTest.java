/*
 * Covers a child's life in the app: binding by the parent's QR code, editing each profile field,
 * and deletion, each checked both on the server (through SERVER.kidInfo or the kid list) and in
 * the Home and Me lists of a live MainActivity. profile opens a child's screen through ARouter
 * with the child entity from the server's kid list, and the tests then click fields and finish
 * dialogs in order. Waits come from await, shown finds a dialog fragment, and gradesLoaded reads a
 * private field by reflection, because saves and list reloads are asynchronous.
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.target.TargetRewardChildEntity;
import cn.tellazo.basiclib.util.ConfigsManager;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshparent.ChildrenTestCase;
import cn.tellazo.bzshparent.ui.GuideActivity;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.bzshparent.ui.SplashActivity;
import cn.tellazo.user.dialog.GradeDialog;
import cn.tellazo.user.ui.AddChildActivity;
import cn.tellazo.user.ui.AddChildQRCodeActivity;
import cn.tellazo.user.ui.ChildProfileActivity;
import cn.tellazo.user.ui.UserModifyChildNickNameActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Adding a child by the parent's QR code, editing and deleting a child.
 */
public class ChildProfileTest extends ChildrenTestCase {

    /** Opens a child's profile as Me's child row does: the child travels through JsonServiceImpl. */
    private static ChildProfileActivity profile(String kid) {
        // The kid list comes straight from the server, so the entity passed on is the server's
        // current data for that child.
        for (TargetRewardChildEntity child : JSON.parseArray(api("POST", "app/wish/kid-list", "").getString("list"), TargetRewardChildEntity.class)) {
            if (kid.equals(child.getUuid())) {
                // Only the child whose uuid matches is navigated to.
                ARouter.getInstance().build("/user/ChildProfileActivity").withObject("child", child).navigation();
            }
        }
        // launch builds the screen from the intent ARouter started.
        return launch(awaitStarted());
    }

    private static Fragment shown(ChildProfileActivity profile, Class<? extends DialogFragment> type) {
        // Polls until a fragment of that type is attached, since showing a dialog fragment is
        // asynchronous.
        await(() -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return profile.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static boolean gradesLoaded(ChildProfileActivity profile) {
        try {
            Field dialog = ChildProfileActivity.class.getDeclaredField("dialog");
            dialog.setAccessible(true);
            // Reads the private dialog field; the grade dialog reports whether its grades are
            // ready.
            return ((GradeDialog) dialog.get(profile)).isSettingGrade();
        } catch (NullPointerException | ReflectiveOperationException e) {
            // A missing field or a null dialog counts as not loaded yet, so the poll keeps waiting
            // instead of failing.
            return false;
        }
    }

    private static String decodeQr(ImageView view) throws Exception {
        // Assumes the QR view holds a BitmapDrawable; any other drawable fails the cast.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing reads the ARGB pixels as luminance, binarizes them, and decodes the QR text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void theKidPhoneScansTheParentsCodeAndTheChildAppearsOnHomeAndMe() throws Exception {
        signIn();
        // Running the splash loads the app's config, which the download URL check needs.
        Robolectric.buildActivity(SplashActivity.class).setup();
        opened(GuideActivity.class);
        assertTrue(ConfigsManager.getInstance().getDonwload().endsWith("static/kid_download.png"));
        MainActivity main = main();
        click(main, R.id.rl_bind);
        click(launch(opened(AddChildActivity.class)), R.id.tv_confirm);
        AddChildQRCodeActivity code = launch(opened(AddChildQRCodeActivity.class));
        String scanned = decodeQr(code.findViewById(R.id.iv_qr_code));
        // The code's content is exactly "parent_" plus the signed-in parent's uuid.
        assertEquals("parent_" + DKUserManager.getUserInfo().getUuid(), scanned);

        // The kid side is simulated by binding on the server with the scanned text.
        SERVER.bindChild(scanned, "小明");
        // Posting homeRefresh makes Home reload its list without a restart.
        LiveDataBus.get().with("homeRefresh", String.class).postValue("");
        await(() -> rows(main, R.id.rv_child_list) == 1);
        TabHost tabs = main.findViewById(R.id.tab_host);
        tabs.setCurrentTab(4);
        await(() -> rows(main, R.id.child_list) == 1);

        tabs.setCurrentTab(0);
        // The second child only appears after a pull refresh of Home, then on Me.
        SERVER.bindChild(scanned, "小红");
        await(() -> main.findViewById(R.id.sr_refresh) != null);
        ((SmartRefreshLayout) main.findViewById(R.id.sr_refresh)).autoRefresh();
        await(() -> rows(main, R.id.rv_child_list) == 2);
        tabs.setCurrentTab(4);
        await(() -> rows(main, R.id.child_list) == 2);
    }

    @Test
    public void eachEditIsSavedOnTheServer() throws Exception {
        signIn();
        String kid = bindChild("小明");
        ChildProfileActivity profile = profile(kid);
        click(profile, R.id.rl_child_nickname);
        UserModifyChildNickNameActivity rename = launch(awaitStarted());
        ((EditText) rename.findViewById(R.id.et_nick_name)).setText("明明");
        click(rename, R.id.tv_save);
        // Waits for the server first, then the toast, then the profile's own label.
        await(() -> "明明".equals(SERVER.kidInfo(kid).getString("name")));
        await(() -> "修改成功".equals(toast()));
        assertEquals("明明", text(profile, R.id.iv_child_name));

        click(profile, R.id.rl_gender_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl).performClick();
        // Choosing girl saves sex as "2" and shows the girl label.
        await(() -> "2".equals(SERVER.kidInfo(kid).getString("sex")));
        assertEquals("女", text(profile, R.id.iv_child_gender));

        click(profile, R.id.rl_birthday_view);
        // Finishing the time dialog without turning a wheel saves today's date.
        shown(profile, cn.tellazo.basiclib.widget.TimeDialog.class).getView().findViewById(R.id.tv_finish).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await(() -> today.equals(SERVER.kidInfo(kid).getString("birthday")));

        // The grade dialog is opened only once its grades are ready; earlier, finishing might save
        // nothing.
        await(() -> gradesLoaded(profile));
        click(profile, R.id.rl_grade_view);
        shown(profile, GradeDialog.class).getView().findViewById(R.id.tv_finish).performClick();
        // Finishing without a change saves the first grade.
        await(() -> "一年级".equals(SERVER.kidInfo(kid).getString("grade")));

        click(profile, R.id.iv_switch);
        // The lock switch saves is_lock as "1".
        await(() -> "1".equals(SERVER.kidInfo(kid).getString("is_lock")));

        // With storage permissions granted, the photo action goes straight to the image selector.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(profile, R.id.iv_child_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent pick = opened(ImageSelectorActivity.class);
        File photo = new File(profile.getCacheDir(), "kid.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG is enough for the upload path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chosen path travels under select_result, as the selector returns it.
        Shadows.shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The saved avatar points into the server's uploads.
        await(() -> SERVER.kidInfo(kid).getString("avatar").contains("static/uploads/"));

        // A refresh shows the child's avatar it is given, not the parent's (who has none).
        ImageView avatar = profile.findViewById(R.id.iv_child_avatar);
        profile.refreshAvatar(SERVER.kidInfo(kid).getString("avatar"));
        await(() -> avatar.getDrawable() != null);
    }

    @Test
    public void theChildNameFollowsTheNicknameRules() {
        signIn();
        ChildProfileActivity profile = profile(bindChild("小明"));
        click(profile, R.id.rl_child_nickname);
        UserModifyChildNickNameActivity rename = launch(awaitStarted());
        click(rename, R.id.tv_save);
        // An empty name is refused with a toast.
        assertEquals("昵称不能为空!", toast());
        ((EditText) rename.findViewById(R.id.et_nick_name)).setText("一二三四五六");
        click(rename, R.id.tv_save);
        // Six characters go over the five-character limit.
        assertEquals("昵称不能超过5个字!", toast());
        // Neither refused save changed the name on the profile.
        assertEquals("小明", text(profile, R.id.iv_child_name));
    }

    @Test
    public void aDeletedChildLeavesHomeAndMe() {
        signIn();
        String kid = bindChild("小明");
        bindChild("小红");
        MainActivity main = main();
        TabHost tabs = main.findViewById(R.id.tab_host);
        tabs.setCurrentTab(4);
        // Posting updateChildList makes Me reload its child list.
        LiveDataBus.get().with("updateChildList", String.class).postValue("");
        await(() -> rows(main, R.id.child_list) == 2);
        ChildProfileActivity profile = profile(kid);
        click(profile, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.deter).performClick();
        await(() -> "删除成功".equals(toast()));
        // Confirming the delete closes the profile.
        assertTrue(profile.isFinishing());
        // Me drops the deleted child, and Home follows.
        await(() -> rows(main, R.id.child_list) == 1);

        tabs.setCurrentTab(0);
        await(() -> rows(main, R.id.rv_child_list) == 1);
    }
}

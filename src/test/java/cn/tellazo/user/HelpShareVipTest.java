/*
 * Drives the help centre, feedback, sharing, invitation, VIP and payment screens through their
 * real UI and checks what they show against the server's recorded state. Screens are reached by
 * tapping an entry, usually on Main's Me tab. awaitStarted then returns the intent the tap fired,
 * and launch builds that screen. Because answers arrive asynchronously, every check of server-fed
 * content polls with await. Invitees are registered by posting straight to the server, so their
 * counts come from server data rather than from anything done on screen. Server state such as
 * feedback, orders and the seed is read, and sometimes swapped, through serverState.
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.AppTestCase;
import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.bzshparent.ui.MainActivity;
import cn.tellazo.user.ui.FeedbackActivity;
import cn.tellazo.user.ui.HelpCenterActivity;
import cn.tellazo.user.ui.PaySuccessActivity;
import cn.tellazo.user.ui.RulerActivity;
import cn.tellazo.user.ui.ShareRulerActivity;
import cn.tellazo.user.ui.VipLegalRightActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Help centre, feedback, sharing and invitations, VIP and paying for it (jobs U18–U23).
 */
public class HelpShareVipTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Main's Me tab, then the entry with this id, then the screen it opens. */
    private static <T extends Activity> T fromMe(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTab(4);
        return open(main, entry);
    }

    private static <T extends Activity> T open(Activity from, int id) {
        click(from, id);
        return launch(awaitStarted());
    }

    /** The row view at a position, laid out as the screen would draw it. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. The fixed
        // 1080x4000 window lets the asked-for row exist, and a row outside that height would give
        // a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a list, 0 while the screen's answer has not set its adapter. */
    private static int rows(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Whether a shown view of the screen carries this text (e.g. a list's empty view). */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The loop runs only for ViewGroups, so plain views end the depth-first search after the
        // TextView check above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A new account that registers with an invite code, outside the app. */
    private static void registerInvitedBy(String inviteCode, int n) {
        // Builds an 11-digit number that is unlikely to repeat across runs. For example, if
        // nanoTime/1000 is 123456789012 and n is 1, then 123456789013 % 100000000 is 56789013,
        // giving 13656789013. The n argument separates calls made in the same microsecond.
        String mobile = "136" + String.format("%08d", (System.nanoTime() / 1000 + n) % 100_000_000L);
        // The code must be requested first so the server has one to return through lastCode for
        // this mobile.
        post("app/send/code/send-out", "mobile=" + mobile + "&sms_type=pass");
        assertTrue(post("app/user/register", "mobile=" + mobile + "&password=secret1&sms_type=pass&code="
                + SERVER.lastCode(mobile) + "&invite_code=" + inviteCode).contains("access_token"));
    }

    @Test
    public void theHelpCentrePagesSearchesAndOpensAnAnswer() {
        HelpCenterActivity help = fromMe(R.id.helperCenterLayout);
        // The first page holds 10 questions, and loading more brings the list to 12.
        await(() -> rows(help, R.id.questionList) == 10);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) help.findViewById(R.id.sr_refresh_view)).autoLoadMore();
        await(() -> rows(help, R.id.questionList) == 12);

        EditText search = help.findViewById(R.id.et_search_view);
        search.setText("孩子");
        // The keyboard's send action must search just as the search button does below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> rows(help, R.id.questionList) == 3);
        search.setText("没有这个问题");
        click(help, R.id.tv_search);
        // A search with no matches leaves the list's empty view showing its no-data text.
        await(() -> shows(help.getWindow().getDecorView(), "暂无数据"));

        search.setText("绑定");
        click(help, R.id.tv_search);
        // Waiting for the empty text to go ensures the list holds the new search's result before
        // row 0 is tapped.
        await(() -> !shows(help.getWindow().getDecorView(), "暂无数据"));
        row(help.findViewById(R.id.questionList), 0).performClick();
        Activity detail = launch(awaitStarted());
        await(() -> text(detail, R.id.question).equals("如何绑定孩子？"));
        // The answer is rendered as HTML in a web view, so its content is read from the last data
        // loaded into it.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) detail.findViewById(R.id.answer))
                .getLastLoadDataWithBaseURL().data.contains("扫描"));
    }

    @Test
    public void aHelpCentreErrorSaysSo() {
        // Swaps the seed's help entry for a value the server cannot serve as a list. The finally
        // block puts back the value that put returned, so other tests see the original seed.
        JSONObject seed = (JSONObject) serverState("seed");
        Object help = seed.put("help", "broken");
        try {
            launch(new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class));
            await(() -> "获取失败".equals(toast()));
        } finally {
            seed.put("help", help);
        }
    }

    /** Picks the photo in the album stand-in for the screen that opened it. */
    private static void pickPhoto(Activity screen, File photo) {
        // tv_photo in the latest dialog chooses the album, which then starts the picker activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        Intent pick = awaitStarted();
        Activity picker = launch(pick);
        // The picker's list is the second child of its content root, and a click at position 1
        // selects the photo written by photo().
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 1, 1);
        // Robolectric does not route results between activities, so the picker's result intent is
        // handed back to the screen against the original pick intent.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
    }

    private static File photo() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "fb.png");
        photo.getParentFile().mkdirs();
        // Only the file's bytes matter here; it is not a complete image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7});
        return photo;
    }

    @Test
    public void feedbackWithTextAndAPhotoIsKeptByTheServer() throws Exception {
        File photo = photo();
        signIn();
        FeedbackActivity feedback = open(launch(new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)),
                R.id.feedbackLayout);
        click(feedback, R.id.tv_submit);
        // With no text and no image, submitting is refused before any request.
        assertEquals("请输入反馈内容或上传图片", toast());

        RecyclerView photos = feedback.findViewById(R.id.photoList);
        // With no photo yet, row 0 opens the source sheet that pickPhoto then drives.
        row(photos, 0).performClick();
        pickPhoto(feedback, photo);
        await(() -> text(feedback, R.id.tv_img_count).equals("上传图片（1/9）"));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("孩子端偶尔收不到任务");
        // The counter counts characters, so the ten Chinese characters typed above show as 10 of a
        // 200 limit.
        assertEquals("10/200", text(feedback, R.id.tv_count));
        click(feedback, R.id.tv_submit);
        // The screen finishes only after the server accepts the feedback, so the toast and server
        // state are checked after this.
        await(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        @SuppressWarnings("unchecked")
        List<JSONObject> kept = (List<JSONObject>) serverState("feedback");
        // The newest entry is last, so this feedback is the one checked even if earlier tests left
        // others.
        JSONObject last = kept.get(kept.size() - 1);
        assertEquals("孩子端偶尔收不到任务", last.getString("content"));
        assertEquals(1, last.getJSONArray("img_src").size());
    }

    @Test
    public void aTenthFeedbackImageIsRefused() throws Exception {
        File photo = photo();
        signIn();
        FeedbackActivity feedback = launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        // Feeds the album result straight in under request code 10001 with the select_result
        // extra, skipping the picker nine times.
        Intent chosen = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        for (int i = 1; i <= 9; i++) {
            Shadows.shadowOf(feedback).callOnActivityResult(10001, Activity.RESULT_OK, chosen);
            String label = "上传图片（" + i + "/9）";
            // Each added image must update the counter before the next one is fed in, for example
            // 3/9 after the third.
            await(() -> text(feedback, R.id.tv_img_count).equals(label));
        }
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Row 9 is the tile after nine images, so the tap must be refused.
        row(feedback.findViewById(R.id.photoList), 9).performClick();
        assertEquals("最多只能上传9张", toast());
        // The latest dialog being the same object proves that no new source sheet opened.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareShowsInviteesThePosterCardAndTheRules() throws Exception {
        String code = signIn().getUserInfo().getInviteCode();
        // One invitee registered off screen should count in both the total and the monthly figure.
        registerInvitedBy(code, 1);
        // Saving the poster needs storage permissions and mounted storage. It is written into
        // DCIM/Camera, whose file count is checked after saving.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();

        FragmentActivity share = fromMe(R.id.shareLayout);
        await(() -> text(share, R.id.tv_total).equals("分享总人数（人）：1"));
        assertEquals("本月分享总人数（人）：1", text(share, R.id.tv_total_month));
        assertEquals(1, rows(share, R.id.list));

        click(share, R.id.share);
        // The invite card is a DialogFragment added under an empty tag.
        DialogFragment card = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("");
        View view = card.requireView();
        assertEquals("邀请码：" + code, ((TextView) view.findViewById(R.id.inviteCode)).getText().toString());
        // The QR image's pixels are decoded with ZXing. The PURE_BARCODE hint tells the reader
        // that the bitmap holds only the code, without surroundings.
        Bitmap qr = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("https://share.example/invite?code=" + code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
        // rl_share and then save must be tapped in this order for the saved-success toast and one
        // new file in the folder.
        view.findViewById(R.id.rl_share).performClick();
        view.findViewById(R.id.save).performClick();
        assertEquals("保存成功", toast());
        assertEquals(1, camera.list().length);

        // openRuler is only checked for its target class and is not launched, while ruler is
        // launched and its web view must get content.
        assertEquals(ShareRulerActivity.class.getName(), openedBy(share, R.id.openRuler));
        Activity rules = open(share, R.id.ruler);
        assertTrue(rules instanceof RulerActivity);
        await(() -> Shadows.shadowOf((android.webkit.WebView) rules.findViewById(R.id.tv_content))
                .getLastLoadDataWithBaseURL() != null);
    }

    private static String openedBy(Activity from, int id) {
        click(from, id);
        // Reads the class name from the explicit component of the intent that the tap started.
        return awaitStarted().getComponent().getClassName();
    }

    @Test
    public void vipShowsPlansStateAndInviteRewardAndTheRewardIsListed() {
        String code = signIn().getUserInfo().getInviteCode();
        registerInvitedBy(code, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(R.id.tab_host);
        tabs.setCurrentTab(4);
        // The Me tab refreshes the user info after the first invitee, so the local count reaches
        // 1.
        await(() -> "1".equals(DKUserManager.getUserInfo().getInviteNum()));
        registerInvitedBy(code, 2);
        registerInvitedBy(code, 3);
        // Leaving the Me tab and coming back makes it fetch again, picking up the second and third
        // invitees.
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(4);
        await(() -> "3".equals(DKUserManager.getUserInfo().getInviteNum()));
        VipLegalRightActivity vip = open(main, R.id.vipLayout);
        // Three invites give 7 days, so the end date is today plus 7 × 86400000 = 604800000 ms,
        // formatted as yyyy-MM-dd in the default time zone.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        await(() -> text(vip, R.id.tv_vip_date).equals("会员: 有效期至" + end));
        assertEquals(DKUserManager.getUserInfo().getName(), text(vip, R.id.tv_name));
        // Three recharge plans are listed.
        assertEquals(3, rows(vip, R.id.vipRechargeList));
        assertEquals("邀请码：" + code, text(vip, R.id.tv_invite_code));
        assertEquals("邀请3人注册 赠送7天会员时长", text(vip, R.id.tv_vip_invite_desc));
        assertEquals("已成功邀请3人", text(vip, R.id.invitePersonNumber));
        assertTrue(text(vip, R.id.tv_vip_desc).contains("会员可管理更多孩子"));

        Activity records = open(vip, R.id.rechargeList);
        // The only record is the 7-day invite reward.
        await(() -> rows(records, R.id.list) == 1);
        View reward = row(records.findViewById(R.id.list), 0);
        assertEquals("分享成功", ((TextView) reward.findViewById(R.id.desc)).getText().toString());
        assertEquals("7天", ((TextView) reward.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void signedOutTheVipPageSaysSo() {
        VipLegalRightActivity vip = fromMe(R.id.vipLayout);
        // Signed out, the VIP request ends in some toast, after which the empty-user texts are
        // checked.
        await(() -> toast() != null);
        assertEquals("未登录", text(vip, R.id.tv_name));
        assertEquals("月度会员:  无", text(vip, R.id.tv_vip_date));
    }

    @Test
    public void payingNeedsAgreementAndPlanAndStaysUnpaid() {
        String uid = signIn().getUserInfo().getUuid();
        VipLegalRightActivity vip = fromMe(R.id.vipLayout);
        await(() -> rows(vip, R.id.vipRechargeList) == 3);
        // The agreement is checked before the plan, so the first tap reports the agreement and the
        // second reports the missing plan.
        click(vip, R.id.toPay);
        assertEquals("请同意相关协议!", toast());
        click(vip, R.id.contractLayout);
        click(vip, R.id.toPay);
        assertEquals("请选择套餐", toast());
        row(vip.findViewById(R.id.vipRechargeList), 0).performClick();
        // Plan 0 costs 288, and choosing it relabels the pay button.
        await(() -> text(vip, R.id.toPay).equals("支付288元"));
        click(vip, R.id.toPay);
        android.app.Dialog pay = ShadowDialog.getLatestDialog();

        // The Alipay path ends with a cancelled toast.
        pay.findViewById(R.id.doAliPay).performClick();
        await(() -> "支付取消".equals(toast()));
        pay.findViewById(R.id.doWechatPay).performClick();
        // The WeChat answer screen is launched without an error code, which the app reports as a
        // failure.
        launch(awaitStarted());
        assertEquals("支付失败", toast());
        VipLegalRightActivity after = fromMe(R.id.vipLayout);
        await(() -> "普通会员".equals(text(after, R.id.tv_vip_date)));
        // Both attempts created orders for this user, and each must still have status "0".
        int orders = 0;
        for (Object o : ((java.util.Map<?, ?>) serverState("orders")).values()) {
            if (uid.equals(((JSONObject) o).getString("user_uuid"))) {
                assertEquals("0", ((JSONObject) o).getString("status"));
                orders++;
            }
        }
        assertEquals(2, orders);
    }

    @Test
    public void onlyATestCanHaveWechatAnswerPaidAndThenPaySuccessShows() {
        signIn();
        VipLegalRightActivity vip = fromMe(R.id.vipLayout);
        await(() -> rows(vip, R.id.vipRechargeList) == 3);
        click(vip, R.id.contractLayout);
        row(vip.findViewById(R.id.vipRechargeList), 2).performClick();
        await(() -> text(vip, R.id.toPay).equals("支付35元"));
        click(vip, R.id.toPay);
        ShadowDialog.getLatestDialog().findViewById(R.id.doWechatPay).performClick();
        // Adding error code 0 to the intent the WeChat path started makes the answer screen report
        // success, which then starts PaySuccessActivity.
        Intent answer = awaitStarted().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
        launch(answer);
        PaySuccessActivity done = launch(awaitStarted());
        // The recharge-list link on the success screen targets RechargeActivity.
        assertEquals("cn.tellazo.user.ui.RechargeActivity", openedBy(done, R.id.tv_recharge_list));
        VipLegalRightActivity after = fromMe(R.id.vipLayout);
        // The VIP page afterwards shows the same ordinary-member text as after the failed payment
        // in the test above.
        await(() -> "普通会员".equals(text(after, R.id.tv_vip_date)));
    }
}

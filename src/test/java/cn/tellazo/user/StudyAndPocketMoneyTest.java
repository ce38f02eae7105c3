/*
 * Drives the study manager, textbook settings and pocket money screens under Robolectric, checking
 * both what they show and what the server then holds. Each test signs in, binds children and seeds
 * data with the helpers here. The helpers post to the same endpoints the child's phone and the
 * parent app use. Each test then opens a screen and waits on its asynchronous loads before
 * asserting. Study data goes in through app/study and SERVER.reportStudy. Pocket money goes in
 * through earnGold, the gold switch and SERVER.askPocketMoney. cacheKids is called after binding
 * and before a screen is opened.
 */
package cn.tellazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.widget.wheelview.WheelView;
import cn.tellazo.user.ui.PocketMoneyActivity;
import cn.tellazo.user.ui.SettingTextBookActivity;
import cn.tellazo.user.ui.StudyManagerActivity;
import cn.tellazo.user.ui.UserActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Issue 14: a child's textbooks and word gold, and pocket money, driven through the screens.
 */
public class StudyAndPocketMoneyTest extends ChildSettingsTestCase {

    /** The child's phone binds a child of a grade to the signed-in parent. */
    static String bindChild(String name, String grade) {
        // Posts as the child's phone, not as the parent: the parent is named by the prefix parent_
        // plus the signed-in user's uuid, and the new child's uuid is read from the JSON answer.
        // The grade is Chinese text in a form body, so it is URL-encoded as UTF-8.
        return JSON.parseObject(post("device/bind", "parent=parent_" + DKUserManager.getUserInfo().getUuid()
                + "&name=" + name + "&grade=" + URLEncoder.encode(grade, StandardCharsets.UTF_8))).getString("uuid");
    }

    /** The child earns gold with a task the parent publishes and passes. */
    static void earnGold(String kid, int gold) {
        // Publishes a one-off task (times=0) worth the given gold to this child only. The answer
        // does not carry the task's uuid, so it is looked up next.
        call("POST", "app/take", "title=t&content=c&kid_uuid[]=" + kid + "&gold=" + gold + "&times=0&explain=");
        // For a freshly bound child, the one open task (status 0) is the one just published, so
        // the first list entry is taken.
        String task = JSON.parseObject(call("GET", "app/take", "keyword=&status=0&kid_uuid=" + kid + "&page_index=1&page_size=10"))
                .getJSONArray("list").getJSONObject(0).getString("uuid");
        // The child hands the task in before the parent's check, and status 2 then passes it.
        // earnGold(kid, 100) is what lets the exchange tests below end with 100 - 50 = 50 gold.
        SERVER.submitTask(task, "done", Collections.emptyList());
        call("POST", "app/take/check", "uuid=" + task + "&status=2&reason=");
    }

    /**
     * Opens the study page by route with no child named in kid_uuid. The tests show that it then
     * takes the first bound child, or closes when none is bound.
     */
    static StudyManagerActivity studyPage() {
        // Must run after the test's bindChild calls and before the page opens;
        // withoutChildrenTheStudyPageCloses calls it with none bound.
        cacheKids();
        return open(ARouter.getInstance().build("/user/StudyManagerActivity").withString("kid_uuid", ""));
    }

    /**
     * Generic through the return type: findViewById's result is taken as a RecyclerView, so a
     * wrong id fails with a ClassCastException here.
     */
    static RecyclerView list(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Looks only in the latest dialog Robolectric saw, so it must follow the click that opened the
     * wanted dialog.
     */
    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void showsTheChildsTextbooksAndWordGold() {
        signIn();
        String kid = bindChild("小明");
        // Gives the child book2, the first-grade English book found below, and sets preview and
        // review word gold to 6 and 4.
        call("POST", "app/study", "kid_uuid=" + kid + "&uuid_arr[]=book2");
        call("POST", "app/study/money-update", "kid_uuid=" + kid + "&preview_words=6&review_words=4");
        // The child's phone reports 30 words learned; of the book's 120 words that is 30 / 120 =
        // 25.0%.
        SERVER.reportStudy(kid, "book2", 30);
        StudyManagerActivity a = studyPage();
        assertEquals("6", text(a, R.id.tv_everyday_word));
        assertEquals("4", text(a, R.id.tv_restudy_word));
        // The book list fills after an asynchronous load, so the test waits for the row before
        // reading it.
        await(() -> row(list(a, R.id.bookList), R.id.bookName, "一年级英语（上）") != null);
        View book = row(list(a, R.id.bookList), R.id.bookName, "一年级英语（上）");
        assertEquals("词汇量：120", text(book, R.id.tv_word_num));
        assertEquals("已学习：30", text(book, R.id.tv_word_study_num));
        assertEquals("25.0%", text(book, R.id.tv_percent));
        // With one book, the empty-list notice stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_book_empty).getVisibility());

        // 5 more words make 35 in all. 35 / 120 is 29.17%, yet 29.0% is expected, so the share is
        // cut to a whole percent before it is printed with one decimal.
        SERVER.reportStudy(kid, "book2", 5);
        // Relaunching the same intent builds a new page that loads from the server again.
        StudyManagerActivity again = launch(a.getIntent());
        await(() -> row(list(again, R.id.bookList), R.id.bookName, "一年级英语（上）") != null);
        assertEquals("29.0%", text(row(list(again, R.id.bookList), R.id.bookName, "一年级英语（上）"), R.id.tv_percent));
    }

    @Test
    public void withoutChildrenTheStudyPageCloses() {
        signIn();
        StudyManagerActivity a = studyPage();
        // No child is bound, so the page toasts and finishes itself.
        awaitToast("没有绑定孩子！");
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnknownChildIsReported() {
        signIn();
        // A kid_uuid the server does not know gives the failure toast.
        open(ARouter.getInstance().build("/user/StudyManagerActivity").withString("kid_uuid", "gone"));
        awaitToast("获取孩子信息失败");
    }

    @Test
    public void setsWordGoldAndShowsItAgain() {
        signIn();
        String kid = bindChild("小明");
        // A second child gives the child list another entry to switch to. 小明, bound first, is the
        // child the page opens with, as the server check below shows.
        bindChild("小红");
        StudyManagerActivity a = studyPage();
        click(a, R.id.rl_everyday_gold);
        EditText gold = (EditText) dialogView(R.id.et_gold);
        // 5 is shown before any word gold was set for the child.
        assertEquals("5", gold.getText().toString());
        gold.setText("8");
        // deter confirms the dialog; the test waits for the success toast before reading the
        // label.
        dialogView(R.id.deter).performClick();
        awaitToast("修改成功!");
        assertEquals("8", text(a, R.id.tv_everyday_word));
        // Back from the other child, the saved value is shown and sent with the next change.
        row(list(a, R.id.childList), R.id.name, "小红").performClick();
        row(list(a, R.id.childList), R.id.name, "小明").performClick();
        assertEquals("8", text(a, R.id.tv_everyday_word));
        // Changing the review gold sends preview_words too. Had the page fallen back to 5 after
        // the child switch, the server would now hold 5 instead of 8.
        click(a, R.id.rl_re_study_gold);
        ((EditText) dialogView(R.id.et_gold)).setText("5");
        dialogView(R.id.deter).performClick();
        awaitToast("修改成功!");
        JSONObject k = SERVER.kidInfo(kid);
        assertEquals("8", k.getString("preview_words"));
        assertEquals("5", k.getString("review_words"));

        // A fresh page reads the 8 back from the server.
        StudyManagerActivity again = launch(a.getIntent());
        assertEquals("8", text(again, R.id.tv_everyday_word));
    }

    @Test
    public void removesATextbook() {
        signIn();
        String kid = bindChild("小明");
        // book1 is the first-grade Chinese book found below.
        call("POST", "app/study", "kid_uuid=" + kid + "&uuid_arr[]=book1");
        StudyManagerActivity a = studyPage();
        await(() -> row(list(a, R.id.bookList), R.id.bookName, "一年级语文（上）") != null);
        // deleteIcon sits inside the row, so the click goes to it and not to the row.
        row(list(a, R.id.bookList), R.id.bookName, "一年级语文（上）").findViewById(R.id.deleteIcon).performClick();
        // The tip text is found through the confirm dialog's decor view.
        assertEquals("是否删除教材", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips));
        dialogView(R.id.deter).performClick();
        // Once the only book is gone, the empty-list notice shows and the server's list is empty.
        await(() -> a.findViewById(R.id.tv_book_empty).getVisibility() == View.VISIBLE);
        assertEquals("[]", JSON.parseObject(call("GET", "app/study", "kid_uuid=" + kid)).getString("list"));
        click(a, R.id.setting_book);
        // With no books left, the settings screen is started with an empty kid_book_uuid extra.
        assertEquals("", awaitStarted().getStringExtra("kid_book_uuid"));
    }

    @Test
    public void choosesTextbooksOfAGrade() {
        signIn();
        String kid = bindChild("小明", "一年级");
        StudyManagerActivity a = studyPage();
        click(a, R.id.setting_book);
        // awaitStarted returns the intent the page started, not a running screen; launch then
        // builds the settings screen from it.
        Intent intent = awaitStarted();
        assertEquals("一年级", intent.getStringExtra("kid_grade"));
        SettingTextBookActivity s = launch(intent);
        RecyclerView books = list(s, R.id.book_list);
        // A first-grade child is offered four books.
        await(() -> books.getAdapter().getItemCount() == 4);
        assertEquals("一年级", text(s, R.id.tv_grade));

        // refresh_layout opens the grade picker, whose view fragmentView returns.
        click(s, R.id.refresh_layout);
        View grades = fragmentView(s);
        ((WheelView) grades.findViewById(R.id.wv_grade)).setCurrentItem(1);
        // Wheel item 1 is the second grade; tv_finish applies it and the list reloads.
        grades.findViewById(R.id.tv_finish).performClick();
        await(() -> row(books, R.id.tv_book_name, "二年级英语（上）") != null);
        assertEquals("二年级", text(s, R.id.tv_grade));
        // The child had no books, so these two clicks make two chosen in all.
        row(books, R.id.tv_book_name, "二年级语文（上）").performClick();
        row(books, R.id.tv_book_name, "二年级英语（上）").performClick();
        click(s, R.id.setting_book);
        // Saving confirms with a toast and closes the settings screen.
        awaitToast("使用成功!");
        assertTrue(s.isFinishing());
        // The study page still open underneath refreshes to the two books without being
        // relaunched.
        await(() -> list(a, R.id.bookList).getAdapter().getItemCount() == 2);
        assertNotNull(row(list(a, R.id.bookList), R.id.bookName, "二年级英语（上）"));
    }

    /** The textbook settings of a first-grade child with the given books, all four books loaded. */
    static SettingTextBookActivity textbookSettings(String kid, String... chosen) {
        // Repeats uuid_arr[] once per book: for book1 and book2 it gives
        // uuid_arr[]=book1&uuid_arr[]=book2.
        call("POST", "app/study", "kid_uuid=" + kid + "&uuid_arr[]=" + String.join("&uuid_arr[]=", chosen));
        StudyManagerActivity a = studyPage();
        // Waits until the study page shows every chosen book before opening the settings from it.
        await(() -> list(a, R.id.bookList).getAdapter().getItemCount() == chosen.length);
        click(a, R.id.setting_book);
        SettingTextBookActivity s = launch(awaitStarted());
        // The child is first-grade, so four books are offered.
        await(() -> list(s, R.id.book_list).getAdapter().getItemCount() == 4);
        return s;
    }

    @Test
    public void atMostThreeTextbooksAndAtLeastOne() {
        signIn();
        // book1 and book2 are the first-grade Chinese and English books, so two of the three
        // places are taken.
        SettingTextBookActivity s = textbookSettings(bindChild("小明", "一年级"), "book1", "book2");
        RecyclerView books = list(s, R.id.book_list);
        assertTrue(row(books, R.id.tv_book_name, "一年级英语（上）").isSelected());

        // The math book fills the third place. The fourth click is refused with a toast and leaves
        // that book unselected.
        row(books, R.id.tv_book_name, "一年级数学（上）").performClick();
        row(books, R.id.tv_book_name, "一年级语文（下）").performClick();
        awaitToast("只能设置三本教材");
        assertFalse(row(books, R.id.tv_book_name, "一年级语文（下）").isSelected());

        // Clicking a selected book unselects it, so after this loop none is chosen.
        for (String name : new String[]{"一年级语文（上）", "一年级英语（上）", "一年级数学（上）"}) {
            row(books, R.id.tv_book_name, name).performClick();
        }
        // Saving with none chosen is refused: the screen warns and stays open.
        click(s, R.id.setting_book);
        awaitToast("请选择教材");
        assertFalse(s.isFinishing());
    }

    /** Held sideways, the textbook grid shows its first row only. */
    @Test
    @Config(qualifiers = "land")
    public void keepsChosenTextbooksOutOfSightAndAcrossGrades() {
        signIn();
        String kid = bindChild("小明", "一年级");
        // book8 stays chosen while out of view, across both grade switches below.
        SettingTextBookActivity s = textbookSettings(kid, "book1", "book8");
        RecyclerView books = list(s, R.id.book_list);
        // To the second grade and back; then the first book is taken out.
        for (String first : new String[]{"二年级语文（上）", "一年级语文（上）"}) {
            click(s, R.id.refresh_layout);
            View grades = fragmentView(s);
            ((WheelView) grades.findViewById(R.id.wv_grade)).setCurrentItem(first.startsWith("二") ? 1 : 0);
            // The wheel goes to item 1 for a name that starts with the second-grade character, and
            // to item 0 otherwise. The wait below proves that grade's list is showing.
            grades.findViewById(R.id.tv_finish).performClick();
            // Unscrolled: the grid's first row is all it has shown.
            await(() -> books.getChildCount() > 0 && text(books.getChildAt(0), R.id.tv_book_name).equals(first));
        }
        // Unselects book1 only; book8 is never touched.
        row(books, R.id.tv_book_name, "一年级语文（上）").performClick();
        click(s, R.id.setting_book);
        awaitToast("使用成功!");
        // The saved list keeps book8, though it was never in sight, and drops book1.
        String saved = call("GET", "app/study", "kid_uuid=" + kid);
        assertTrue(saved.contains("book8"));
        assertFalse(saved.contains("book1"));
    }

    @Test
    public void switchesPocketMoneyAndShowsFreshTotals() {
        signIn();
        String kid = bindChild("小明");
        // 100 gold, enough for the child to ask for 50.
        earnGold(kid, 100);
        cacheKids();
        PocketMoneyActivity a = open("/user/PocketMoneyActivity");
        // Pocket money starts switched off.
        assertFalse(a.findViewById(R.id.iv_switch).isSelected());
        click(a, R.id.iv_switch);
        awaitToast("切换成功");
        // The child can ask only once the parent has switched pocket money on.
        String ask = SERVER.askPocketMoney(kid, 50);
        // Status 2 approves the request directly on the server, so the reopened screen must load
        // it fresh.
        call("PUT", "app/gold/" + ask, "status=2");

        // At the starting rate of 10 gold per yuan, 50 gold gives 5.00 yuan.
        PocketMoneyActivity again = open("/user/PocketMoneyActivity");
        assertTrue(again.findViewById(R.id.iv_switch).isSelected());
        await(() -> row(list(again, R.id.total_list), R.id.tv_total, "5.00元") != null);
        View request = row(list(again, R.id.apply_list), R.id.tv_child_name, "小明");
        assertEquals("50金币兑换5.00元", text(request, R.id.tv_exchange));
        assertEquals("已兑换", text(request, R.id.tv_status));
    }

    /** A child with gold who asks to exchange some, and the pocket money screen. */
    static PocketMoneyActivity askedFor(String kid, int gold) {
        earnGold(kid, 100);
        // type=1 switches pocket money on through the API, since the child can ask only once it is
        // on.
        call("POST", "app/gold/gold-switch", "type=1");
        SERVER.askPocketMoney(kid, gold);
        cacheKids();
        PocketMoneyActivity a = open("/user/PocketMoneyActivity");
        // Waits for the pending request, marked 去处理, to load.
        await(() -> row(list(a, R.id.apply_list), R.id.tv_status, "去处理") != null);
        return a;
    }

    @Test
    public void approvesAnExchangeRequest() {
        signIn();
        String kid = bindChild("小明");
        PocketMoneyActivity a = askedFor(kid, 50);
        // The pending row's status opens the exchange confirmation.
        row(list(a, R.id.apply_list), R.id.tv_status, "去处理").performClick();
        assertEquals("确认兑换吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips));
        dialogView(R.id.deter).performClick();
        awaitToast("兑换成功!");
        // Both the request's status and the total update on this screen without reopening it.
        await(() -> row(list(a, R.id.apply_list), R.id.tv_status, "已兑换") != null);
        await(() -> row(list(a, R.id.total_list), R.id.tv_total, "5.00元") != null);
        // Of the 100 gold earned, 50 were exchanged, leaving 50.
        assertEquals("50", SERVER.kidInfo(kid).getString("gold"));
    }

    @Test
    public void aRequestIsApprovedOnlyOnce() {
        signIn();
        String kid = bindChild("小明");
        PocketMoneyActivity a = askedFor(kid, 50);
        // The request is approved on the server first, while this screen still shows it as
        // pending.
        String ask = JSON.parseObject(call("GET", "app/gold", "page_index=1&page_size=10"))
                .getJSONArray("list").getJSONObject(0).getString("uuid");
        call("PUT", "app/gold/" + ask, "status=2");
        row(list(a, R.id.apply_list), R.id.tv_status, "去处理").performClick();
        // Confirming the stale row gets the already-handled toast.
        dialogView(R.id.deter).performClick();
        awaitToast("该申请已处理");
        // Gold and pocket money reflect a single exchange: 50 gold left and 5.00 yuan.
        assertEquals("50", SERVER.kidInfo(kid).getString("gold"));
        assertEquals("5.00", SERVER.kidInfo(kid).getString("exchange_pin_money"));
    }

    @Test
    public void changesTheRateWhichLaterExchangesFollow() {
        signIn();
        String kid = bindChild("小明");
        PocketMoneyActivity a = askedFor(kid, 50);
        EditText rate = a.findViewById(R.id.coinInput);
        // 10 gold per yuan is the rate the screen starts with.
        assertEquals("10", rate.getText().toString());
        rate.setText("20");
        // Leaving the screen sends the changed rate; the screen toasts and finishes.
        a.onBackPressed();
        awaitToast("更改成功");
        assertTrue(a.isFinishing());

        // Asked and approved after the change: at 20 gold per yuan, 40 gold gives 2.00 yuan.
        String ask = SERVER.askPocketMoney(kid, 40);
        call("PUT", "app/gold/" + ask, "status=2");
        PocketMoneyActivity again = open("/user/PocketMoneyActivity");
        assertEquals("20", ((EditText) again.findViewById(R.id.coinInput)).getText().toString());
        await(() -> row(list(again, R.id.total_list), R.id.tv_total, "2.00元") != null);
        assertNotNull(row(list(again, R.id.apply_list), R.id.tv_exchange, "40金币兑换2.00元"));
    }

    @Test
    public void theUserScreenShowsItsPage() {
        // Launched directly without signing in; the test checks only that a page view is in place.
        UserActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        assertNotNull(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void anUnchangedRateIsNotSent() {
        signIn();
        cacheKids();
        PocketMoneyActivity a = open("/user/PocketMoneyActivity");
        // Leaving with the rate untouched sends nothing, so no toast is shown at all.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests that drive the bookkeeping screens end to end: the home's monthly and daily
 * totals and its record list, adding a record through the tag picker, the detail screen's delete,
 * and the history range with paging. Each test logs in as its own phone number, and most seed
 * records through ApiService.addOrder before opening any screen, so every expected figure follows
 * from that test's own rows. Screens are chained by checking the Intent from nextStarted and
 * starting that activity. The main looper is idled, or polled with idleUntil, so that loads and
 * dialogs settle before assertions run.
 */
package com.syrirel.order.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.common.api.ApiService;
import com.syrirel.order.common.api.EventCode;
import com.syrirel.order.common.base.BaseEvent;
import com.syrirel.order.common.data.OrderData;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.retrofit.RetrofitUtil;
import com.syrirel.order.modules.order.activity.AddOrderActivity;
import com.syrirel.order.modules.order.activity.OrderDetailActivity;
import com.syrirel.order.modules.order.activity.OrderHistoryActivity;
import com.syrirel.order.modules.order.activity.OrderMainActivity;
import com.syrirel.order.modules.order.activity.OrderTagActivity;
import com.syrirel.order.modules.order.adapter.OrderListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookkeeping home, adding a record, its detail / delete, and the history. */
public class BookkeepingTest extends AppTest {
    /**
     * Computed once when the class loads, in the JVM's default time zone.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * The first eight characters are the "yyyy-MM-" prefix, so DAY1 is the 1st of the current
     * month and is never after TODAY.
     */
    private static final String DAY1 = TODAY.substring(0, 8) + "01";

    /**
     * Seeds a record by calling the API directly and blocking on its first response; any error
     * code other than 0 fails the test at once. The tests send type 1 for an expense and 2 for an
     * income, as the tvPay and tvIncome assertions show.
     */
    private static void add(String phone, int type, String amount, String date, String note, String tag) {
        ApiService api = RetrofitUtil.getInstance().get(ApiService.class);
        assertEquals(0, (int) api.addOrder(phone, "" + type, amount, date, note, tag).blockingFirst().getError());
    }

    /**
     * Runs the tasks already queued on Robolectric's main looper, such as work posted by a click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A SuperTextView gives its centre text; any other view is cast to TextView, so an id of
     * another view type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof SuperTextView ? ((SuperTextView) v).getCenterString() : ((TextView) v).getText().toString();
    }

    private static List<OrderData> rows(RecyclerView list) {
        // Reads rows from the OrderListAdapter's data rather than from the laid-out child views.
        return ((OrderListAdapter) list.getAdapter()).getData();
    }

    /** The home (first tab) once it has loaded. */
    private static OrderMainActivity home() {
        OrderMainActivity main = start(OrderMainActivity.class, new Intent());
        // The home counts as loaded once its SwipeRefreshLayout is no longer refreshing.
        idleUntil("home loaded", () -> !((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.layRefresh)).isRefreshing());
        return main;
    }

    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        // Fails unless the Intent from nextStarted targets the expected class, then starts that
        // activity with the same Intent so its extras carry over.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Depth-first, in view-tree order; the month picker test relies on this order, with the
        // year at index 0 and the month at index 1.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void tapDay(Dialog d, String day) {
        ArrayList<View> found = new ArrayList<>();
        // Day cells are matched by content description inside calendarView; with no match,
        // found.get(0) throws IndexOutOfBoundsException.
        d.findViewById(R.id.calendarView).findViewsWithText(found, day, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void homeShowsMonthTodayAndPickedMonth() {
        String phone = "13900000801";
        loginAs(phone);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Two records today (12.5 expense, 100 income) and a 30 expense on the 5th of last month;
        // only the first two count towards this month's totals.
        add(phone, 1, "12.5", TODAY, "午饭", "餐饮");
        add(phone, 2, "100", TODAY, "", "工资");
        add(phone, 1, "30", new SimpleDateFormat("yyyy-MM-05").format(last.getTime()), "", "购物");
        OrderMainActivity main = home();
        assertEquals("12.5", text(main, R.id.tvPay));
        // Sent as "100" and shown as "100.0", while "12.5" stays "12.5".
        assertEquals("100.0", text(main, R.id.tvIncome));
        ArrayList<View> today = new ArrayList<>();
        main.findViewById(R.id.tvTodayOrder).findViewsWithText(today, "支出:12.5(元)", View.FIND_VIEWS_WITH_TEXT);
        main.findViewById(R.id.tvTodayOrder).findViewsWithText(today, "收入:100.0(元)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, today.size());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, rows(list).size());
        // Child 1 is the lunch expense, so the income added after it is listed first; the view
        // named tvDate is expected to hold the tag text.
        View row = list.getChildAt(1);
        assertEquals("餐饮", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("午饭", ((TextView) row.findViewById(R.id.tvRemark)).getText().toString());
        // Expenses are listed with a leading minus sign.
        assertEquals("-12.5", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());

        // The title opens the month picker; last month's figures replace this month's.
        main.findViewById(R.id.layTitle).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> fields = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), fields);
        // The picker's months run from 1 while Calendar.MONTH counts from 0, hence the +1.
        fields.get(0).setValue(last.get(Calendar.YEAR));
        fields.get(1).setValue(last.get(Calendar.MONTH) + 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only last month's 30 expense matches, so tvPay becomes 30.0 and the list holds a single
        // row.
        idleUntil("last month", () -> text(main, R.id.tvPay).equals("30.0"));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(last.getTime()), text(main, R.id.tvTitle));
        assertEquals((last.get(Calendar.MONTH) + 1) + "月支出(元)", text(main, R.id.tvPayTitle));
        assertEquals(1, rows(list).size());

        // Logged out, LOGOUT clears the home; LOGIN loads it again.
        PreDataUtils.Companion.setLogin(false);
        EventBus.getDefault().post(new BaseEvent<>(EventCode.Companion.getLOGOUT(), 0));
        idle();
        // A cleared home shows a literal "0", unlike the "0.0" of a computed total after a delete.
        assertEquals("0", text(main, R.id.tvPay));
        assertTrue(rows(list).isEmpty());
        today.clear();
        main.findViewById(R.id.tvTodayOrder).findViewsWithText(today, "支出:0(元)", View.FIND_VIEWS_WITH_TEXT);
        main.findViewById(R.id.tvTodayOrder).findViewsWithText(today, "收入:0(元)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, today.size());
        PreDataUtils.Companion.setLogin(true);
        EventBus.getDefault().post(new BaseEvent<>(EventCode.Companion.getLOGIN(), 0));
        // The reload shows one row, not this month's two, so the picked month is kept across
        // logout and login.
        idleUntil("reloaded", () -> rows(list).size() == 1);
    }

    @Test
    public void addIncomeRecord() {
        String phone = "13900000802";
        loginAs(phone);
        OrderMainActivity main = home();
        main.findViewById(R.id.btnAdd).performClick();
        // The add button leads to the tag picker first, not straight to the form.
        OrderTagActivity tags = next(OrderTagActivity.class);
        ((TabLayout) tags.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // Tab 1 is the income tab; its first tag gives the form the title 收入(工资).
        RecyclerView grid = tags.getFragments().get(1).getView().findViewById(R.id.recyclerView);
        grid.getChildAt(0).findViewById(R.id.btnTag).performClick();
        // Picking a tag finishes the tag screen as it starts AddOrderActivity.
        assertTrue(tags.isFinishing());
        AddOrderActivity add = next(AddOrderActivity.class);
        assertEquals("收入(工资)", ((QMUITopBar) add.findViewById(R.id.titleView)).getTitle().toString());

        add.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edMoney)).setText("0");
        // The amount is checked before the date; "0" passes the local check, so the date message
        // comes next, and zero is refused only by the server.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tvDate).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date dialog without changing it picks today.
        assertEquals(TODAY, text(add, R.id.tvDate));
        // The server refuses a zero amount; its message is shown and the screen stays.
        add.findViewById(R.id.btnSave).performClick();
        idleUntil("refusal", () -> "金额必须大于0".equals(ShadowToast.getTextOfLatestToast()));
        // The server's message is shown as a toast.
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.edMoney)).setText("8");
        ((EditText) add.findViewById(R.id.edMark)).setText("奖金");
        add.findViewById(R.id.btnSave).performClick();
        // A successful save finishes the form, and the home reloads with the new record first in
        // its list.
        idleUntil("saved", add::isFinishing);
        assertEquals("记账成功", ShadowToast.getTextOfLatestToast());
        idleUntil("home refreshed", () -> text(main, R.id.tvIncome).equals("8.0"));
        OrderData saved = rows(main.findViewById(R.id.recyclerView)).get(0);
        // Flag, detail and type are joined into one string, so a single assertion checks the tag,
        // the remark and the income type together.
        assertEquals("工资 奖金 2", saved.getFlag() + " " + saved.getDetail() + " " + saved.getType());
    }

    @Test
    public void detailShowsAndDeletesRecord() {
        String phone = "13900000803";
        loginAs(phone);
        // Dated DAY1 so that it falls within the current month shown on the home.
        add(phone, 2, "66.6", DAY1, "奖金", "工资");
        OrderMainActivity main = home();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The detail fields fill in after a load; an empty tvType means the load has not finished.
        idleUntil("detail", () -> !text(detail, R.id.tvType).isEmpty());
        assertEquals("收入 66.6 " + DAY1 + " 奖金", text(detail, R.id.tvType) + " " + text(detail, R.id.tvMoney)
                + " " + text(detail, R.id.tvDate) + " " + text(detail, R.id.tvMark));

        detail.findViewById(R.id.btnDelete).performClick();
        idleUntil("deleted", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        idleUntil("home refreshed", () -> rows(list).isEmpty());
        assertEquals("0.0", text(main, R.id.tvIncome));
        // Fetching the deleted tally id must now give a non-zero error, which checks the server as
        // well as the list.
        String id = String.valueOf(detail.getTallyId());
        assertNotEquals(0, (int) RetrofitUtil.getInstance().get(ApiService.class).getOrderTally(id).blockingFirst().getError());
    }

    @Test
    public void historyOfRangeWithPages() {
        String phone = "13900000804";
        loginAs(phone);
        // Eleven expenses of 1 plus one income of 20 make 12 records: 10 on the first page and 2
        // on the second.
        for (int i = 0; i < 11; i++) add(phone, 1, "1", DAY1, "n" + i, "交通");
        add(phone, 2, "20", DAY1, "", "工资");
        OrderMainActivity main = home();
        main.findViewById(R.id.rbMy).performClick();
        idle();
        main.findViewById(R.id.tvOrderHistory).performClick();
        OrderHistoryActivity history = next(OrderHistoryActivity.class);
        // The history screen opens its date-range dialog at once.
        Dialog range = ShadowDialog.getLatestDialog();
        assertTrue(range.isShowing());
        range.findViewById(R.id.tv_commit).performClick();
        // Committing before both ends are picked only shows a toast and leaves the dialog open.
        assertEquals("请选择开始结束时间", ShadowToast.getTextOfLatestToast());

        tapDay(range, DAY1);
        tapDay(range, TODAY);
        range.findViewById(R.id.tv_commit).performClick();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        idleUntil("first page", () -> rows(list).size() == 10);
        assertFalse(range.isShowing());
        // Balance 9.0 is the income 20 minus the 11 expenses of 1.
        assertEquals("9.0 11.0 20.0", text(history, R.id.balance) + " " + text(history, R.id.tvPay) + " " + text(history, R.id.tvIncome));

        // Scrolling to the end loads the next page; past the last page nothing more is added.
        list.scrollBy(0, 100000);
        idleUntil("second page", () -> rows(list).size() == 12);
        list.scrollBy(0, 100000);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The request past the last page shows a loading dialog; once that closes, the list still
        // holds 12 rows.
        idleUntil("third page answered", () -> !loading.isShowing());
        assertEquals(12, rows(list).size());
    }
}

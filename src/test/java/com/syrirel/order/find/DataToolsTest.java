/*
 * Drives five tools reached from the find tab: garbage sorting, today in history, font conversion,
 * express tracking and the home-loan calculator. root holds the decor view of the screen under
 * test. It is reassigned whenever a new activity is started, so text, tap, type, pick and see
 * always act on the latest screen. Taps and dialog confirmations wait for the loading dialog to
 * close before anything is asserted. Fields are compared as their visible texts, each ended by
 * "|", so one string checks several fields and their order at once.
 */
package com.syrirel.order.find;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.common.api.ApiService;
import com.syrirel.order.common.api.Constant;
import com.syrirel.order.common.data.FindTodayData;
import com.syrirel.order.common.utils.retrofit.RetrofitUtil;
import com.syrirel.order.modules.find.activity.*;
import com.syrirel.order.modules.order.activity.OrderMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Garbage sorting, today in history, font conversion, express tracking and home loan. */
public class DataToolsTest extends AppTest {
    /**
     * Decor view of the activity currently driven; every id lookup in the helpers goes through it.
     */
    private View root;

    /** Every visible text under v, each followed by "|". */
    private static String texts(View v) {
        // A hidden or gone view drops its whole subtree, so results the screen hides never reach
        // the compared string.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the descent. Buttons are TextViews too, so their labels appear as well.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // The loop condition holds the instanceof test, so a plain view runs zero iterations and
        // gives "". Example: a visible row holding TextViews "A" and "B" gives "A|B|".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private String text(int id) {
        // The id must exist under the current root, or the lookup returns null and texts fails.
        return texts(root.findViewById(id));
    }

    /** Waits while the loading dialog shows. */
    private static void loaded() {
        // Passes when no dialog was ever shown or when the latest one is closed. Only the latest
        // dialog is checked.
        idleUntil("loaded", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
        loaded();
    }

    private void type(int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog, then waits
     * for any load the choice starts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded();
    }

    /** Chooses option i in the open picker. */
    private static void choose(int i) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
        // performItemClick with i as both position and id marks the item, and the positive button
        // then applies it.
        confirm();
    }

    private void pick(int id, int i) {
        root.findViewById(id).performClick();
        // Opens the picker through the view with that id, then chooses option i.
        choose(i);
    }

    private void see(int id, String want) {
        // Waits instead of asserting, since the text can change only after a request answers.
        idleUntil(want, () -> text(id).equals(want));
    }

    /** Find tab, then the express or home-loan entry. */
    private void openCalculation(int entry) {
        // The main screen is only a route here. The entry tap starts CalculationActivity, which is
        // then built from that intent.
        root = start(OrderMainActivity.class, new Intent()).getWindow().getDecorView();
        tap(R.id.rbFind);
        tap(entry);
        root = start(CalculationActivity.class, started()).getWindow().getDecorView();
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        // Returns the first started intent, taken off Robolectric's queue.
        idleUntil("next screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void garbageTagOrNameShowsCategoryAndGuidance() {
        root = start(FindGarbageActivity.class, new Intent()).getWindow().getDecorView();
        ViewGroup hot = root.findViewById(R.id.hotRecycle);
        // There are 10 hot tags. The tenth sits lower than the first, which shows the tags wrap
        // onto more than one row.
        assertEquals(10, hot.getChildCount());
        assertTrue(hot.getChildAt(9).getTop() > hot.getChildAt(0).getTop());
        tap(R.id.imgSearch);
        // Searching with nothing typed only shows a prompt toast.
        assertEquals("请输入要查询的内容", ShadowToast.getTextOfLatestToast());
        hot.getChildAt(0).findViewById(R.id.btnTag).performClick();
        loaded();
        assertEquals("花生壳|", text(R.id.searchRecycle));
        // Once a tag's result shows, the hot tags are gone.
        assertEquals(View.GONE, hot.getVisibility());
        type(R.id.edGarbage, "电池");
        tap(R.id.imgSearch);
        ViewGroup results = root.findViewById(R.id.searchRecycle);
        // Typing a word and searching lists both matches in order.
        assertEquals("手机电池|废电池|", texts(results));
        results.getChildAt(0).findViewById(R.id.tvSuper).performClick();
        // The first result opens the detail screen. Its icon is checked by the resource it was
        // created from.
        root = start(GarbageDetailActivity.class, started()).getWindow().getDecorView();
        assertEquals("手机电池|属于有害垃圾|", text(R.id.tvName) + text(R.id.tvType));
        assertTrue(text(R.id.tvTypeDateil).startsWith("充电电池"));
        assertEquals(R.mipmap.find_garbage_harmful_icon,
                shadowOf(((ImageView) root.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void todayInHistoryForTodayAndPickedDay() {
        root = start(FindTodayActivity.class, new Intent()).getWindow().getDecorView();
        loaded();
        Calendar now = Calendar.getInstance();
        StringBuilder want = new StringBuilder();
        // The expected list comes from the same API call the screen makes for today's month and
        // day. Calendar.MONTH is 0-based, so June is 5 and is sent as "6".
        for (FindTodayData d : RetrofitUtil.getInstance().get(ApiService.class).getTodayDetail(Constant.Companion.getURL_JISHU_TODAY(),
                Constant.Companion.getKEY_JISHU(), "" + (now.get(Calendar.MONTH) + 1), "" + now.get(Calendar.DATE)).blockingFirst().getResult()) {
            want.append(d.getYear()).append('|').append(d.getTitle()).append('|');
        }
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()) + "|", text(R.id.tvTodayTime));
        assertEquals(want.toString(), text(R.id.recycleView));
        root.findViewById(R.id.layToday).performClick();
        // The date dialog's custom view holds a row. Its children 0 and 2 are the pickers set to
        // 1, which the label then shows as 01-01.
        ViewGroup row = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) row.getChildAt(0)).setValue(1);
        ((NumberPicker) row.getChildAt(2)).setValue(1);
        confirm();
        assertEquals("01-01|", text(R.id.tvTodayTime));
        assertEquals("1912|中华民国临时政府在南京成立|1999|欧元正式启用|", text(R.id.recycleView));
    }

    @Test
    public void fontConvertsInputAndCopiesResult() {
        root = start(FindFontActivity.class, new Intent()).getWindow().getDecorView();
        // Before anything is typed, the result already shows a default conversion.
        see(R.id.tvResult, "龍|");
        tap(R.id.tvFan);
        // An empty input only prompts.
        assertEquals("请输入需要转换的内容", ShadowToast.getTextOfLatestToast());
        type(R.id.edSearch, "我的龙");
        tap(R.id.tvFan);
        see(R.id.tvResult, "我的龍|");
        tap(R.id.tvHuo);
        // tvHuo gives a second conversion of the same input. Copying then puts that latest result
        // on the clipboard, without the "|" that texts adds.
        see(R.id.tvResult, "莪旳蘢|");
        tap(R.id.tvCopy);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("莪旳蘢", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void expressShowsStateAndTimeline() {
        openCalculation(R.id.tvExpress);
        tap(R.id.btnSearch);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.tvType).performClick();
        // There are six carriers, with automatic detection at index 0.
        assertEquals("[自动识别, 顺丰速运, 圆通速递, 中通快递, 韵达快递, EMS]",
                Arrays.toString(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems()));
        choose(1);
        assertEquals("顺丰速运|", text(R.id.tvType));
        type(R.id.edOrder, "SF1234567890");
        tap(R.id.btnSearch);
        assertEquals("顺丰速运: SF1234567890|已签收|", text(R.id.tvOrder) + text(R.id.tvExpressState));
        assertTrue(text(R.id.recyclerView).startsWith("已签收，签收人：本人|2024-05-03 15:20:11|快件交给派送员，正在派送途中|"));
        type(R.id.edOrder, "YT9876543210");
        tap(R.id.btnSearch);
        // With the first carrier still chosen, the second number finds nothing. Switching to
        // detection at index 0 then finds it under its own carrier.
        assertEquals("没有信息", ShadowToast.getTextOfLatestToast());
        pick(R.id.tvType, 0);
        tap(R.id.btnSearch);
        assertEquals("圆通速递: YT9876543210|在途中|", text(R.id.tvOrder) + text(R.id.tvExpressState));
        type(R.id.edOrder, "75312345678901");
        tap(R.id.btnSearch);
        // A third number, still under detection, gets a state of its own.
        assertEquals("派件中|", text(R.id.tvExpressState));
    }

    @Test
    public void homeLoanComputesAndOpensDetail() {
        openCalculation(R.id.tvLoan);
        ViewGroup types = root.findViewById(R.id.typeRecycle);
        // Child 1 of the loan-type list selects the provident-fund type with its 3.25% rate.
        types.getChildAt(1).performClick();
        assertEquals("公积金利率|基准利率(3.25%)|", text(R.id.tvInterest) + text(R.id.tvGongInterest));
        tap(R.id.btnStart);
        assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast());
        type(R.id.edMoney, "1000000");
        tap(R.id.btnStart);
        // Kept so the test can go back to the calculator after the detail screen. types still
        // refers to the calculator's views.
        View loan = root;
        root = start(HomeLoanDetailActivity.class, started()).getWindow().getDecorView();
        // The interest is the total minus the 1000000 principal: 1566742.75 − 1000000 = 566742.75.
        assertEquals("4352.06|还款总额|1566742.7500元|支付利息|566742.75元|",
                text(R.id.tvMonthMoney) + text(R.id.tvMoney) + text(R.id.tvInterest));

        root = loan;
        types.getChildAt(0).performClick();
        root.findViewById(R.id.tvInterestType).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Index 9 is 10 years and index 1 is the 3.43% rate, as the labels below show.
        pick(R.id.tvYear, 9);
        pick(R.id.tvInterest, 1);
        assertEquals("还款方式|等额本金|贷款年限|10年|商贷利率|7折(3.43%)|",
                text(R.id.tvInterestType) + text(R.id.tvYear) + text(R.id.tvInterest) + text(R.id.tvGongInterest));
        tap(R.id.btnStart);
        root = start(HomeLoanDetailActivity.class, started()).getWindow().getDecorView();
        // Equal principal over 120 months. The first month is 1000000 / 120 = 8333.33 plus 1000000
        // × 3.43% / 12 = 2858.33, giving 11191.67. The interest is 2858.33 × 121 / 2 = 172929.17,
        // and the total adds the principal.
        assertEquals("11191.67|还款总额|1172929.1700元|支付利息|172929.17元|",
                text(R.id.tvMonthMoney) + text(R.id.tvMoney) + text(R.id.tvInterest));
    }
}

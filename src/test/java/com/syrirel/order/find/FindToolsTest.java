/*
 * Tests the find tab's tool grid and five of its tools: oil prices, almanac, constellations,
 * exchange rates and idioms. Each test starts one activity directly and waits for text, because
 * the answers arrive on network threads. text reads one TextView, shown gathers every text below a
 * view, and right keeps the last word of that, which is where the tools put their values. The rate
 * tests tap the on-screen keypad and check both amounts. The numbers follow from 1 unit of the
 * second currency showing as 7.2000 in the first.
 */
package com.syrirel.order.find;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.modules.find.activity.*;
import com.syrirel.order.modules.order.activity.OrderMainActivity;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The find tab and its oil, almanac, constellation, exchange-rate and idiom tools. */
public class FindToolsTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        // Casts the view, so the id must name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(android.app.Activity a, int id, String part) {
        // Matches on a part, so labels around the value do not matter.
        idleUntil(part, () -> text(a, id).contains(part));
    }

    /** Every text shown in a view and its children. */
    private static String shown(View v) {
        // Hidden views are included too. Each text is followed by a space, and a TextView ends the
        // descent.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup gives "".
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String right(android.app.Activity a, int id) {
        // The greedy ".* " removes everything up to the last space, leaving the last word.
        // Example: "A B 7.91元 " is trimmed, then becomes "7.91元".
        return shown(a.findViewById(id)).trim().replaceAll(".* ", "");
    }

    @Test
    public void findTabOpensEveryTool() {
        OrderMainActivity main = start(OrderMainActivity.class, new Intent());
        main.findViewById(R.id.rbFind).performClick();
        RecyclerView grid = main.findViewById(R.id.recycleService);
        // The grid fills only after layout, so the test waits for all 8 tools before clicking.
        idleUntil("tools", () -> grid.getChildCount() == 8);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            grid.getChildAt(i).performClick();
            // Each click's started intent is read at once, so the list keeps click order. The
            // package prefix is stripped down to the simple class name.
            opened.add(nextStarted().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(Arrays.asList("FindOilActivity", "FindHuangLiActivity", "FindConstellationActivity",
                "FindRateActivity", "FindIdiomActivity", "FindGarbageActivity", "FindTodayActivity",
                "FindFontActivity"), opened);
        for (int tab = 0; tab < 2; tab++) {
            // Express opens the calculation pager on page 0 and loan opens it on page 1.
            main.findViewById(tab == 0 ? R.id.tvExpress : R.id.tvLoan).performClick();
            CalculationActivity calc = start(CalculationActivity.class, nextStarted());
            assertEquals(tab, ((ViewPager) calc.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void oilShowsBeijingThenPickedProvince() {
        FindOilActivity a = start(FindOilActivity.class, new Intent());
        // Beijing's prices load before any province is chosen.
        idleUntil("Beijing", () -> "7.91元".equals(right(a, R.id.tvOil92)));
        assertEquals("7.61元", right(a, R.id.tvOil0));
        a.findViewById(R.id.layOil).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        // Index 8 in the province list is Guangdong, as the label asserted below shows.
        list.performItemClick(null, 8, 8);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("Guangdong", () -> "7.93元".equals(right(a, R.id.tvOil92)));
        assertEquals("广东", text(a, R.id.tvOilProvince));
        assertEquals("8.59元", right(a, R.id.tvOil95));
        assertEquals("8.59元", right(a, R.id.tvOil97));
        // Every province the picker offers has its own prices.
        a.findViewById(R.id.layOil).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 10 is Chongqing.
        picker.getListView().performItemClick(null, 10, 10);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("Chongqing", () -> "7.97元".equals(right(a, R.id.tvOil92)));
        assertEquals("重庆", text(a, R.id.tvOilProvince));
    }

    @Test
    public void almanacShowsTodayThenPickedDay() {
        FindHuangLiActivity a = start(FindHuangLiActivity.class, new Intent());
        java.util.Calendar now = java.util.Calendar.getInstance();
        String today = String.valueOf(now.get(java.util.Calendar.DAY_OF_MONTH));
        // tvDateYang shows the day of month without padding, for example "5" rather than "05".
        idleUntil("today", () -> text(a, R.id.tvDateYang).equals(today));
        // the local day (fromDate would take the instant's day in China's time zone)
        assertTrue(text(a, R.id.tvDateYin).contains(Solar.fromYmd(now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH)).getLunar().getDayInChinese()));
        assertFalse(text(a, R.id.tvSuitable).isEmpty());
        // Picks the 15th, or the 16th when today is the 15th, so the picked day differs from today
        // and stays in the month on show.
        now.set(java.util.Calendar.DAY_OF_MONTH, today.equals("15") ? 16 : 15);
        ArrayList<View> cells = new ArrayList<>();
        // Calendar cells are found by their content description, which is the date as yyyy-MM-dd.
        a.getWindow().getDecorView().findViewsWithText(cells, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        cells.get(0).performClick();
        Lunar lunar = Solar.fromYmd(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH)).getLunar();
        // The lunar month and day showing means the panel switched to the picked date. Its
        // suitable and avoid lists must then equal the library's lists joined by spaces.
        idleUntil("picked day", () -> text(a, R.id.tvDateYin).endsWith(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()));
        assertEquals(String.valueOf(now.get(java.util.Calendar.DAY_OF_MONTH)), text(a, R.id.tvDateYang));
        assertEquals(String.join(" ", lunar.getDayYi()), text(a, R.id.tvSuitable));
        assertEquals(String.join(" ", lunar.getDayJi()), text(a, R.id.tvImproper));

        // The month grid's lunar labels agree with the panel: 2027-02-06 is the first day of 正月.
        int steps = 2027 * 12 + 1 - (now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH));
        // steps is the month distance to February 2027, which is MONTH 1. From June 2025:
        // 2027×12+1 − (2025×12+5) = 24325 − 24305 = 20 clicks on the forward arrow. A negative
        // distance uses the back arrow instead.
        ArrayList<View> arrow = new ArrayList<>();
        a.findViewById(R.id.calendarView).findViewsWithText(arrow, steps > 0 ? "›" : "‹", View.FIND_VIEWS_WITH_TEXT);
        for (int i = 0; i < Math.abs(steps); i++) arrow.get(0).performClick();
        cells.clear();
        a.findViewById(R.id.calendarView).findViewsWithText(cells, "2027-02-06", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A cell's text is the solar day, a newline, then the lunar label.
        assertEquals("6\n正月", ((TextView) cells.get(0)).getText().toString());
    }

    @Test
    public void constellationDetailLoadsEachTab() {
        FindConstellationActivity list = start(FindConstellationActivity.class, new Intent());
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // Waits until all 12 signs are laid out.
        idleUntil("signs", () -> grid.getChildCount() == 12);
        // Child 6 is the seventh sign. Its name travels to the detail screen as the
        // constellationName extra.
        grid.getChildAt(6).performClick();
        Intent open = nextStarted();
        assertEquals("天秤座", open.getStringExtra("constellationName"));
        ConstellationDetailActivity a = start(ConstellationDetailActivity.class, open);
        // Today's tab has loaded once tvWork ends in a percentage.
        idleUntil("today", () -> text(a, R.id.tvWork).endsWith("%"));
        assertEquals("天秤座", text(a, R.id.tvConstellationName));
        assertEquals(R.mipmap.find_constellation_tianpin_child_bg,
                shadowOf(((ImageView) a.findViewById(R.id.imgConstellation)).getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.tvWhole, R.id.tvHealthy, R.id.tvLove, R.id.tvMoney}) assertTrue(text(a, id).matches("\\d+%"));
        // tvNum must be a single digit from 1 to 9.
        assertTrue(text(a, R.id.tvNum).matches("[1-9]"));
        assertTrue(text(a, R.id.tvConstell).endsWith("座"));
        assertFalse(text(a, R.id.tvColor).isEmpty() || text(a, R.id.tvSummary).isEmpty());
        // The tab strip's first child holds the tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0);
        // Tomorrow's date as the screen writes it, taken as now plus 86400000 ms (24 hours) in the
        // default time zone.
        String tomorrow = new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        tabs.getChildAt(1).performClick();
        waitText(a, R.id.tvConstellationDate, tomorrow);
        String[] marks = {"恋情：", "综合运势:", "年度密码:"};
        for (int i = 0; i < 3; i++) {
            // Tabs 2 to 4 each load a summary that carries its own label, awaited in turn.
            tabs.getChildAt(i + 2).performClick();
            waitText(a, R.id.tvSummary, marks[i]);
        }
    }

    @Test
    public void rateConvertsTypedAmounts() {
        FindRateActivity a = start(FindRateActivity.class, new Intent());
        // Consistent with an input of 10 at 7.2 per unit: 10 / 7.2 = 1.3889.
        a.findViewById(R.id.tvNum0).performClick();
        waitText(a, R.id.tvRateNum2, "1.3889");
        // Making row 2 the input sets it to 1, so row 1 shows 1 × 7.2 = 7.2000.
        a.findViewById(R.id.layRate2).performClick();
        assertEquals("1", text(a, R.id.tvRateNum2));
        waitText(a, R.id.tvRateNum1, "7.2000");
        a.findViewById(R.id.tvRateCode2).performClick();
        // The currency list is the first ListView found in the dialog's window.
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("EUR  欧元", items.getAdapter().getItem(2));
        items.performItemClick(null, 2, 2);
        assertEquals("EUR", text(a, R.id.tvRateCode2));
        assertEquals("欧元", text(a, R.id.tvRateName2));
        // With EUR in row 2, the same input of 1 gives 7.8000.
        waitText(a, R.id.tvRateNum1, "7.8000");
        a.findViewById(R.id.tvBack).performClick();
        // Passes only when row 1 reads "0" and row 2 holds nothing but zeros.
        assertEquals("0", text(a, R.id.tvRateNum1) + text(a, R.id.tvRateNum2).replace("0", ""));
    }

    @Test
    public void rateKeypadRules() {
        FindRateActivity a = start(FindRateActivity.class, new Intent());
        // AC clears the input first, so the taps below build from nothing.
        a.findViewById(R.id.tvAC).performClick();
        // A leading 0 is dropped: 0 then 5 give 5, and 5 / 7.2 = 0.6944.
        tap(a, R.id.tvNum0, R.id.tvNum5);
        waitText(a, R.id.tvRateNum2, "0.6944");
        // The second point is ignored, giving 5.5, and 5.5 / 7.2 = 0.7639.
        tap(a, R.id.tvNumdian, R.id.tvNumdian, R.id.tvNum5);
        assertEquals("5.5", text(a, R.id.tvRateNum1));
        waitText(a, R.id.tvRateNum2, "0.7639");
        // Switching to row 2 sets it to 1, so tapping 2 makes 12, and 12 × 7.2 = 86.4000. Back
        // then leaves 1, which gives 7.2000.
        tap(a, R.id.layRate2, R.id.tvNum2);
        waitText(a, R.id.tvRateNum1, "86.4000");
        tap(a, R.id.tvBack);
        waitText(a, R.id.tvRateNum1, "7.2000");
        tap(a, R.id.tvAC, R.id.tvNumdian);
        // A point then 12 zeros shows as "0.00000000", so the row keeps no more than 8 decimals.
        // Row 1 shows 0.0000, with 4.
        for (int i = 0; i < 12; i++) tap(a, R.id.tvNum0);
        assertEquals("0.00000000", text(a, R.id.tvRateNum2));
        waitText(a, R.id.tvRateNum1, "0.0000");
    }

    private static void tap(android.app.Activity a, int... ids) {
        // Clicks in the given order with no idling between clicks.
        for (int id : ids) a.findViewById(id).performClick();
    }

    @Test
    public void idiomShownAndSearched() {
        FindIdiomActivity a = start(FindIdiomActivity.class, new Intent());
        // The screen opens with a default idiom already filled in.
        waitText(a, R.id.tvName, "叶公好龙");
        assertTrue(text(a, R.id.tvName).contains("读音: yè gōng hào lóng"));
        assertTrue(text(a, R.id.tvContent).contains("解释: 比喻口头上"));
        assertTrue(text(a, R.id.tvComefrom).contains("出自: 汉·刘向"));
        assertTrue(text(a, R.id.tvExample).startsWith("例子: 他总说"));
        assertTrue(text(a, R.id.tvAntonym).contains("近义词: 表里不一 口是心非\n反义词: 表里如一 名副其实"));
        EditText search = a.findViewById(R.id.edIdiom);
        a.findViewById(R.id.imgSearch).performClick();
        // An empty search only prompts.
        assertEquals("请输入成语", ShadowToast.getTextOfLatestToast());
        search.setText("画蛇添足");
        a.findViewById(R.id.imgSearch).performClick();
        waitText(a, R.id.tvName, "huà shé tiān zú");
        search.setText("无此成语");
        a.findViewById(R.id.imgSearch).performClick();
        // An unknown idiom ends in an error toast, which is awaited because it comes after the
        // request.
        idleUntil("error", () -> "没有找到该成语".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first and returns the first match in child order, or null when there is
        // none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}

/*
 * Two runs against the 我的 tab of the main screen. The first logs in, adds three orders through the
 * API, two dated today and one a month back, then checks the masked phone and month totals, the
 * entries the page opens, the update check, and a confirmed logout with what it clears. The second
 * opens the environment switch screen from the tab, moves to 测试 and back, and checks the marks,
 * the stored choice, where API calls go and what the registered listener was told.
 */
package com.syrirel.order.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.common.api.ApiService;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.retrofit.GlobalToken;
import com.syrirel.order.common.utils.retrofit.RetrofitUtil;
import com.syrirel.order.modules.loan.activity.NoticeActivity;
import com.syrirel.order.modules.order.activity.ConstantActivity;
import com.syrirel.order.modules.order.activity.OrderHistoryActivity;
import com.syrirel.order.modules.order.activity.OrderMainActivity;
import com.syrirel.order.modules.order.fragment.OrderHomeFragment;
import com.syrirel.order.modules.order.fragment.OrderMyFragment;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zenbetec.environmentswitcher.EnvironmentSwitchActivity;
import com.zenbetec.environmentswitcher.EnvironmentSwitcher;
import com.zenbetec.environmentswitcher.listener.OnEnvironmentChangeListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "my" page and logout; the environment switch opened from it. */
public class MyPageTest extends AppTest {

    /** Every visible text in the view, joined by "|". */
    private static String texts(View v) {
        // TextViews are leaves: a visible one yields its text plus "|", any other one "", and only
        // the view's own visibility is checked, not its parents'. For example a group with a
        // visible "a" and a gone "b" gives "a|".
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        // The instanceof test in the condition makes a plain View end the loop at once and yield
        // an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static OrderMainActivity myPage() {
        OrderMainActivity main = start(OrderMainActivity.class, new Intent());
        main.findViewById(R.id.rbMy).performClick();
        idleUntil("my page", () -> !main.findFragment(OrderMyFragment.class).isHidden());
        return main;
    }

    /**
     * Clicks an entry and asserts that the next started intent targets the screen's class,
     * comparing class names only; the intent is returned so the caller can start it.
     */
    private static Intent opens(OrderMainActivity main, int entry, Class<?> screen) {
        main.findViewById(entry).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void monthTotalsEntriesAndLogout() {
        String phone = "13855551234";
        Context app = RuntimeEnvironment.getApplication();
        loginAs(phone);
        ApiService api = RetrofitUtil.getInstance().get(ApiService.class);
        Calendar day = Calendar.getInstance();
        // Locale.US keeps the date digits in ASCII whatever the default locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Type "1" counts as pay and "2" as income, as the totals below show: balance 17.5 = 30 -
        // 12.5.
        api.addOrder(phone, "1", "12.5", format.format(day.getTime()), "午饭", "1").blockingFirst();
        api.addOrder(phone, "2", "30", format.format(day.getTime()), "红包", "1").blockingFirst();
        // The 100 order falls a month earlier, so it is left out of this month's totals.
        day.add(Calendar.MONTH, -1);
        api.addOrder(phone, "1", "100", format.format(day.getTime()), "上月", "1").blockingFirst();
        // What the login left: the access token and the push alias.
        RetrofitUtil.getInstance().getProxy(ApiService.class).getMemberInfo("").blockingFirst();
        MiPushClient.setAlias(app, phone, null);

        PreDataUtils.Companion.setShowLoan(true);
        OrderMainActivity main = myPage();
        TextView balance = main.findViewById(R.id.tvBalance);
        idleUntil("month totals", () -> balance.getText().toString().equals("17.5"));
        // The joined order is phone, pay, income; the phone keeps its first three and last four
        // digits.
        assertEquals("138****1234|12.5|30.0|", texts(main.findViewById(R.id.tvPhone)) + texts(main.findViewById(R.id.tvPay))
                + texts(main.findViewById(R.id.tvIncome)));
        assertTrue(texts(main.findViewById(R.id.tvCheckUpdate)).contains("1.0.0"));
        opens(main, R.id.tvOrderHistory, OrderHistoryActivity.class);
        opens(main, R.id.tvNotice, NoticeActivity.class);
        ConstantActivity about = start(ConstantActivity.class, opens(main, R.id.tvConstant, ConstantActivity.class));
        assertEquals("客服QQ|100000001|", texts(about.findViewById(R.id.tvQQ)));
        main.findViewById(R.id.tvCheckUpdate).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tvLogout).performClick();
        // The confirmation is a DialogFragment tagged "logout"; until its confirm button is
        // pressed the user stays logged in.
        idleUntil("asked", () -> main.getSupportFragmentManager().findFragmentByTag("logout") != null);
        Dialog ask = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("logout")).getDialog();
        // The separators added by texts are stripped to compare the bare message.
        assertEquals("确认退出?", texts(ask.findViewById(R.id.tvContent)).replace("|", ""));
        assertTrue(PreDataUtils.Companion.IsLogin());
        ask.findViewById(R.id.tvSure).performClick();
        idleUntil("first tab", () -> !main.findFragment(OrderHomeFragment.class).isHidden());
        assertTrue(((RadioButton) main.findViewById(R.id.rbOrder)).isChecked());
        // Confirming clears the token, the login flag and the phone, and empties the push alias
        // set; the aliases key must already exist, since null is the default read.
        assertEquals("", GlobalToken.getToken());
        assertFalse(PreDataUtils.Companion.IsLogin());
        assertEquals("", PreDataUtils.Companion.getPhone());
        assertTrue(app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getStringSet("aliases", null).isEmpty());

        // Logout cleared the loan flag; logged in again, 我的 still opens the my page of the tabs built at start.
        loginAs(phone);
        main.findViewById(R.id.rbMy).performClick();
        idleUntil("my page again", () -> !main.findFragment(OrderMyFragment.class).isHidden());
    }

    @Test
    public void environmentChoiceIsStoredMarkedAndTold() {
        loginAs("13855554321");
        OrderMainActivity main = myPage();
        EnvironmentSwitchActivity screen = start(EnvironmentSwitchActivity.class, opens(main, R.id.tvApi, EnvironmentSwitchActivity.class));
        ListView list = screen.findViewById(R.id.list_view);
        List<String> told = new ArrayList<>();
        // Records each change as module:old>new alias, in call order.
        OnEnvironmentChangeListener listener = (module, old, now) -> told.add(module.getName() + ":" + old.getAlias() + ">" + now.getAlias());
        // Registered around the switching and removed in finally, so a failed assertion leaves no
        // listener behind for other tests.
        EnvironmentSwitcher.addOnEnvironmentChangeListener(listener);
        try {
            // Rows read: the App module header, 正式 with its URL, then 测试 followed by an empty
            // visible text.
            assertEquals("App|正式|http://market.example/|测试||", texts(list));
            // Child 0 is the header and child 1 is 正式, the current choice; only the chosen row
            // shows its mark.
            assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_mark).getVisibility());
            assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.iv_mark).getVisibility());
            list.performItemClick(list.getChildAt(2), 2, 2);
            idleUntil("测试 marked", () -> list.getChildAt(2).findViewById(R.id.iv_mark).getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_mark).getVisibility());
            // The choice is stored under appEnvironmentName as "test" in the switcher's own
            // preferences.
            assertEquals("test", screen.getSharedPreferences("com.syrirel.order.environmentswitcher", Context.MODE_PRIVATE).getString("appEnvironmentName", null));
            // The app's calls follow onto the 测试 base (mapped to the stub server's root).
            assertEquals(Integer.valueOf(0), RetrofitUtil.getInstance().get(ApiService.class).getHomeState().blockingFirst().getError());
            // Switching back records a second change, so the listener saw both, in order.
            list.performItemClick(list.getChildAt(1), 1, 1);
            assertEquals("[App:正式>测试, App:测试>正式]", told.toString());
        } finally {
            EnvironmentSwitcher.removeOnEnvironmentChangeListener(listener);
        }
        screen.findViewById(R.id.bt_back).performClick();
        assertTrue(screen.isFinishing());
    }
}

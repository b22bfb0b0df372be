/*
 * Walks a logged-out user into login: the agreement dialog is declined and the screen closes,
 * declined again on a screen that is then recreated, then accepted, before the phone check, the
 * SMS countdown and a wrong and then the right code. The intent captured from the 我的 tab starts
 * all three login screens, and the main activity started first is checked again at the end.
 */
package com.syrirel.order.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.retrofit.GlobalToken;
import com.syrirel.order.modules.login.activity.AgreementActivity;
import com.syrirel.order.modules.login.activity.LoginActivity;
import com.syrirel.order.modules.order.activity.OrderMainActivity;
import com.syrirel.order.modules.order.fragment.OrderHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A logged-out user passes the agreement and logs in with the SMS code. */
public class LoginTest extends AppTest {

    /**
     * Waits for a fragment under the tag, then returns its Dialog; a fragment that is not a
     * DialogFragment fails the cast.
     */
    private static Dialog dialog(FragmentActivity a, String tag) {
        idleUntil(tag, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Writes the code field whatever view is clicked, so the send-code tap also leaves that field
     * empty.
     */
    private static String tap(FragmentActivity a, int id, String text) {
        ((TextView) a.findViewById(R.id.edCode)).setText(text);
        a.findViewById(id).performClick();
        idleUntil("click handled", () -> true);
        // Returns the latest toast even if this click showed none, so a stale one can come back;
        // the server's error is therefore awaited by its text instead.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agreementThenSmsCodeLogsIn() {
        GlobalToken.updateToken("");
        OrderMainActivity main = start(OrderMainActivity.class, new Intent());
        main.findViewById(R.id.rbMy).performClick();
        // Clicking 我的 while logged out starts the login screen; its intent is reused for all three
        // login screens below.
        Intent toLogin = nextStarted();
        main.findViewById(R.id.rbFind).performClick();
        LoginActivity declined = start(LoginActivity.class, toLogin);
        dialog(declined, "agree").findViewById(R.id.tvCancel).performClick();
        Dialog tip = dialog(declined, "noagree");
        assertEquals("若不同意协议则无法继续登陆哦?", ((TextView) tip.findViewById(R.id.tvContent)).getText().toString());
        tip.findViewById(R.id.tvSure).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(PreDataUtils.Companion.IsAgreement());

        ActivityController<LoginActivity> rotated = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        dialog(rotated.get(), "agree").findViewById(R.id.tvCancel).performClick();
        dialog(rotated.get(), "noagree");
        // Rotated: the restored agreement and tip close, and the agreement is asked once more.
        rotated.recreate();
        LoginActivity login = rotated.get();
        // One fragment only: the agreement asked again, with no restored dialog left beside it.
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());
        dialog(login, "agree").findViewById(R.id.tvSure).performClick();
        assertTrue(PreDataUtils.Companion.IsAgreement());
        TextView link = login.findViewById(R.id.tvAgreement);
        Spanned text = (Spanned) link.getText();
        // The first clickable span in the agreement text is invoked directly; its onClick starts
        // the agreement screen captured next.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        AgreementActivity agreement = start(AgreementActivity.class, nextStarted());
        assertTrue(((TextView) agreement.findViewById(R.id.tvAgreementContent)).getText().toString().contains("一、服务内容"));

        // Accepting the dialog is not enough: the login button stays disabled until the agreement
        // checkbox is ticked.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.ckAgreement).performClick();
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        TextView phone = login.findViewById(R.id.edPhone);
        phone.setText("1386666123");
        // A ten-digit number is refused with a toast; the eleven-digit one below is accepted.
        assertEquals("请输入正确手机号", tap(login, R.id.tvCode, ""));

        phone.setText("13866661234");
        TextView send = login.findViewById(R.id.tvCode);
        // The test clock replaces RxJava's computation scheduler before the click, so the
        // countdown it starts runs on virtual time; finally restores the default handler for later
        // tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            send.performClick();
            idleUntil("59S", () -> {
                clock.triggerActions();
                return send.getText().toString().equals("59S");
            });
            assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
            assertFalse(send.isEnabled());
            // Advancing the full 60 seconds runs every remaining tick, after which the button is
            // enabled again with the resend text.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            idleUntil("重新发送", () -> send.getText().toString().equals("重新发送") && send.isEnabled());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }

        assertEquals("请输入验证码", tap(login, R.id.btnLogin, "123"));
        String code = StubServer.lastCode("13866661234");
        // Picks a code that cannot equal the sent one: 1111 when the server sent 0000, otherwise
        // 0000.
        tap(login, R.id.btnLogin, code.equals("0000") ? "1111" : "0000");
        idleUntil("server's error", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreDataUtils.Companion.IsLogin());

        tap(login, R.id.btnLogin, code);
        idleUntil("login closes", login::isFinishing);
        assertTrue(PreDataUtils.Companion.IsLogin());
        assertEquals("13866661234", PreDataUtils.Companion.getPhone());
        assertFalse(GlobalToken.getToken().isEmpty());
        // On success login closes, the phone and a token are stored, and the main screen is back
        // on its first tab.
        assertTrue(((RadioButton) main.findViewById(R.id.rbOrder)).isChecked());
        idleUntil("first tab", () -> !main.findFragment(OrderHomeFragment.class).isHidden());
    }
}

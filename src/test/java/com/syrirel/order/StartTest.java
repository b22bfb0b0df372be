package com.syrirel.order;

import android.content.Intent;
import android.view.View;

import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.modules.login.activity.LoginActivity;
import com.syrirel.order.modules.login.activity.SplashActivity;
import com.syrirel.order.modules.order.activity.OrderMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the launcher asks the server's state and opens the main screen with or without the loan tab. */
public class StartTest extends AppTest {

    private Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil("main screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void loanTabFollowsDisplayB() {
        Intent main = launch();
        assertEquals(OrderMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(PreDataUtils.Companion.isShowLoan());
        OrderMainActivity activity = start(OrderMainActivity.class, main);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rbLoan).getVisibility());

        server.displayB = 1;
        launch();
        assertTrue(!PreDataUtils.Companion.isShowLoan());
    }

    @Test
    public void myTabSendsLoggedOutUserToLogin() {
        OrderMainActivity activity = start(OrderMainActivity.class, new Intent());
        activity.findViewById(R.id.rbMy).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

/*
 * Checks how the app starts. The splash screen asks the stub server for its state, then hands over
 * to the main screen, whose loan tab shows or hides according to the answer. launch() replays that
 * handover and returns the main activity. Two tests point the app elsewhere through the
 * order.stub.origin property. Each restores the property in finally, because the property is
 * process-wide and later tests expect the shared stub. The last test skips the splash screen and
 * checks tab switching on the main screen.
 */
package com.syrirel.order;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.modules.login.activity.LoginActivity;
import com.syrirel.order.modules.login.activity.SplashActivity;
import com.syrirel.order.modules.note.fragment.NoteFragment;
import com.syrirel.order.modules.order.activity.OrderMainActivity;
import com.syrirel.order.modules.order.fragment.OrderHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher asks the server's state and opens the main screen with or without the loan tab. */
public class StartTest extends AppTest {

    /**
     * Replays the handover from the splash screen and asserts that its target is the main screen.
     */
    private OrderMainActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil("main screen", () -> (next[0] = nextStarted()) != null);
        assertEquals(OrderMainActivity.class.getName(), next[0].getComponent().getClassName());
        // Builds the main screen from the very intent the splash screen made, so any extras it
        // carried reach the activity.
        return start(OrderMainActivity.class, next[0]);
    }

    @Test
    public void loanTabFollowsDisplayB() {
        // displayB was reset to 0 before the test, and that value shows the tab and stores the
        // show-loan flag.
        assertEquals(View.VISIBLE, launch().findViewById(R.id.rbLoan).getVisibility());
        assertTrue(PreDataUtils.Companion.isShowLoan());

        // With 1, a second launch in the same test hides the tab.
        server.displayB = 1;
        assertEquals(View.GONE, launch().findViewById(R.id.rbLoan).getVisibility());
    }

    @Test
    public void withoutServerMainOpensWithoutLoanTab() {
        System.setProperty("order.stub.origin", "http://127.0.0.1:9/");
        try {
            assertEquals(View.GONE, launch().findViewById(R.id.rbLoan).getVisibility());
        } finally {
            System.setProperty("order.stub.origin", server.url());
        }
    }

    @Test
    public void stateWithoutDataOpensMainWithoutLoanTab() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the origin.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // The reply carries error and message but no data field. The length sent is the UTF-8
            // byte count rather than the character count, because the message is not ASCII.
            byte[] body = "{\"error\":0,\"message\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        System.setProperty("order.stub.origin", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            assertEquals(View.GONE, launch().findViewById(R.id.rbLoan).getVisibility());
        } finally {
            System.setProperty("order.stub.origin", server.url());
            // Stopped only after the origin is restored, so nothing is left pointing at a closed
            // port.
            empty.stop(0);
        }
    }

    @Test
    public void tabsSwitchAndMyTabNeedsLogin() {
        // Opened directly with an empty intent, so no state request comes before it.
        OrderMainActivity activity = start(OrderMainActivity.class, new Intent());
        activity.findViewById(R.id.rbNote).performClick();
        idleUntil("the note tab", () -> !activity.findFragment(NoteFragment.class).isHidden());
        assertTrue(activity.findFragment(OrderHomeFragment.class).isHidden());

        activity.findViewById(R.id.rbMy).performClick();
        // The My tab starts the login screen instead of showing its own page, and the first tab
        // comes back.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        idleUntil("the first tab", () -> !activity.findFragment(OrderHomeFragment.class).isHidden());
    }
}

package com.syrirel.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syrirel.order.common.api.ApiService;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.retrofit.GlobalToken;
import com.syrirel.order.common.utils.retrofit.RetrofitUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against one stub server on 127.0.0.1, reached through the app's one setting
 * (order.stub.origin).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("order.stub.origin", server.url());
    }

    @Before
    public void resetServer() {
        server.displayB = 0;
        server.disNote = 0;
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper until the condition holds; the network answers on other threads meanwhile. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A member the server knows (registered with the code it sent), logged in on this device. */
    protected static void loginAs(String phone) {
        ApiService api = RetrofitUtil.getInstance().get(ApiService.class);
        api.sendCode(phone).blockingFirst();
        api.register(phone, StubServer.lastCode(phone)).blockingFirst();
        PreDataUtils.Companion.setAgreement(true);
        PreDataUtils.Companion.setPhone(phone);
        PreDataUtils.Companion.setLogin(true);
        GlobalToken.updateToken("");
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}

/*
 * Covers the loan side of the app: the market tab in the main screen, loan detail and its apply
 * button, the download list built on OkDownload, the notice list and push messages. Each test
 * starts with cleared preferences, no token, and the test instance registered on the default
 * EventBus, so every BaseEvent posted lands in events for later contains checks. @After
 * unregisters the instance and restores contactB. Started activities are read as class names
 * through startedName and started, which take intents off Robolectric's queue, so each check sees
 * only the starts since the last read. Effects on the server side are read back from the stub,
 * such as its download records.
 */
package com.syrirel.order.loan;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syrirel.order.AppTest;
import com.syrirel.order.R;
import com.syrirel.order.common.api.EventCode;
import com.syrirel.order.common.base.BaseEvent;
import com.syrirel.order.common.utils.PreDataUtils;
import com.syrirel.order.common.utils.retrofit.GlobalToken;
import com.syrirel.order.modules.loan.activity.AllDownloadActivity;
import com.syrirel.order.modules.loan.activity.LoanDetailNativeActivity;
import com.syrirel.order.modules.loan.activity.NoticeActivity;
import com.syrirel.order.modules.loan.fragment.LoanHomeFragment;
import com.syrirel.order.modules.login.activity.LoginActivity;
import com.syrirel.order.modules.order.activity.OrderMainActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Loan market, loan detail and apply, downloads, notices, push. */
public class LoanTest extends AppTest {
    /**
     * Filled by on(). JUnit builds a new instance for each test, so the list starts empty every
     * time.
     */
    public final List<Object> events = new ArrayList<>();

    /**
     * Receives every BaseEvent, whatever its payload type, while this instance is registered.
     */
    @Subscribe
    public void on(BaseEvent<?> e) {
        events.add(e);
    }

    @Before
    public void freshDevice() {
        // the stand-ins' singletons outlive the test's application
        SPUtils.getInstance().clear();
        GlobalToken.updateToken("");
        // Registered before the test body, so events posted while screens start are captured too.
        EventBus.getDefault().register(this);
    }

    @After
    public void done() {
        EventBus.getDefault().unregister(this);
        // Restores the contact value that the market test changes, because AppTest's reset does
        // not touch it.
        server.contactB = "100000001";
    }

    private static String text(Object root, int id) {
        // Accepts an activity or a view, so screens and list rows share one helper. The id must
        // name a TextView.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String startedName() {
        Intent i = nextStarted();
        // Returns null only when no start is pending. An intent without a component gives the text
        // "null" through String.valueOf, so a loop reading names does not stop at it.
        return i == null ? null : String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName());
    }

    private static LoanDetailNativeActivity detail(String id, String name) {
        LoanDetailNativeActivity d = start(LoanDetailNativeActivity.class,
                new Intent(getApplication(), LoanDetailNativeActivity.class).putExtra("id", id));
        idleUntil("detail", () -> name.equals(text(d, R.id.tvName)));
        return d;
    }

    private static void apply(Activity d) {
        d.findViewById(R.id.btnApply).performClick();
        String[] next = new String[1];
        // Waits for the next start, which must be the download list.
        idleUntil("download list", () -> (next[0] = startedName()) != null);
        assertEquals(AllDownloadActivity.class.getName(), next[0]);
    }

    private static int downloads(String phone) {
        // Counts the downloads the stub recorded for that user name.
        return (int) server.downloads().stream().filter(d -> d.username.equals(phone)).count();
    }

    @Test
    public void loanMarketShowsBannerTipAndPagedLoans() {
        // The stub answers with this contact, which the app stores as its QQ value, checked below.
        server.contactB = "100000077";
        PreDataUtils.Companion.setShowLoan(true);
        OrderMainActivity a = start(OrderMainActivity.class, new Intent());
        a.findViewById(R.id.rbLoan).performClick();
        View v = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof LoanHomeFragment) v = f.getView();
        View root = v;
        RecyclerView rv = root.findViewById(R.id.recycleView);
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0);
        // Waits for 11 rows and a banner whose first image has loaded.
        idleUntil("loans and banner", () -> rv.getAdapter().getItemCount() == 11 && pager.getAdapter() != null
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Advancing the looper by 5 seconds lets the banner move on to page 1 by itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layTip).getVisibility());
        // The tip shows the stub's note while disNote is 0.
        assertEquals(server.note, text(root, R.id.tvTip));
        assertEquals("100000077", PreDataUtils.Companion.getQQ());
        // The row at position 1 carries loan id "1". Clicking it passes that id, and its borrow
        // button opens the loan detail.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("闪电借 1000-20000 最快10分钟放款",
                text(row, R.id.tvTitle) + " " + text(row, R.id.tvAmount) + " " + text(row, R.id.tvRemake));
        row.performClick();
        assertEquals("1", nextStarted().getStringExtra("id"));
        row.findViewById(R.id.btnBorrow).performClick();
        assertEquals(LoanDetailNativeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Scrolling far past the end loads the next page, which brings the count to 13.
        rv.scrollBy(0, 100000);
        idleUntil("page 2", () -> rv.getAdapter().getItemCount() == 13);

        // With disNote set to 1, a refresh hides the tip.
        server.disNote = 1;
        ((SmartRefreshLayout) root.findViewById(R.id.layRefresh)).autoRefresh();
        idleUntil("tip hidden", () -> root.findViewById(R.id.layTip).getVisibility() == View.GONE);
    }

    @Test
    public void detailShowsLoanAndApplyDownloadsOnce() {
        LoanDetailNativeActivity d = detail("4", "月月盈");
        // Every detail field is joined by "|" in screen order and compared at once, ending with
        // the apply button's label.
        assertEquals("按月还款压力小|2000-30000|2小时|3-18月|有稳定工作满半年|身份证、银行卡、工作证明|还款方式灵活。|支持分期和提前还款。|下载申请",
                String.join("|", text(d, R.id.tvSynopsis), text(d, R.id.tvLimit), text(d, R.id.tvTime), text(d, R.id.tvDate),
                        text(d, R.id.tvCondition), text(d, R.id.tvDatum), text(d, R.id.tvAuditing), text(d, R.id.tvIntroduce),
                        text(d, R.id.btnApply)));
        d.findViewById(R.id.btnApply).performClick();
        // Applying before login opens the login screen instead.
        assertEquals(LoginActivity.class.getName(), startedName());

        loginAs("13600001201");
        // loginAs registers and logs in through the stub. apply then opens the download list, and
        // the stub records one download.
        apply(d);
        assertEquals(1, downloads("13600001201"));
        // The button now offers to open the app, and a download task exists keyed by the APK's
        // URL.
        assertEquals("打开", text(d, R.id.btnApply));
        assertNotNull(OkDownload.getInstance().getTask(server.url() + "apk/4.apk"));
        apply(d);
        // A second apply opens the list again, but the stub still has only one download.
        assertEquals(1, downloads("13600001201"));
    }

    @Test
    public void downloadPausesContinuesInstallsAndIsRemoved() throws Exception {
        loginAs("13600001301");
        // the download threads are busy, so the new task waits
        CountDownLatch gate = new CountDownLatch(1);
        // Three executor tasks wait on the latch until countDown below releases them.
        for (int i = 0; i < 3; i++) OkDownload.getInstance().getExecutor().execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        apply(detail("5", "信用宝"));
        AllDownloadActivity list = start(AllDownloadActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.recycleView);
        View row = rv.getChildAt(0);
        // The row shows the waiting state while the executor is held.
        assertEquals("信用宝 等待", text(row, R.id.name) + " " + text(row, R.id.start));
        gate.countDown();
        ShadowLooper main = shadowOf(list.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!text(row, R.id.start).endsWith("%") && System.currentTimeMillis() < end) if (!main.isIdle()) main.runOneTask();
        assertEquals("0%", text(row, R.id.start));
        // The first click pauses the download, and the second resumes it until the row offers
        // install.
        row.findViewById(R.id.start).performClick();
        assertEquals("继续", text(row, R.id.start));
        row.findViewById(R.id.start).performClick();
        idleUntil("installable", () -> text(row, R.id.start).equals("安装"));
        Progress p = OkDownload.getInstance().getTask(server.url() + "apk/5.apk").progress;
        byte[] apk = new URL(server.url() + "apk/5.apk").openStream().readAllBytes();
        // The saved file must equal the bytes the stub serves for the same URL.
        assertArrayEquals(apk, Files.readAllBytes(new File(p.filePath).toPath()));
        row.findViewById(R.id.start).performClick();
        Intent install = nextStarted();
        // Installing starts an intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // shared through the app's provider, which serves the APK's bytes
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(apk, getApplication().getContentResolver().openInputStream(install.getData()).readAllBytes());

        // Registering the loan's package name makes a fresh download list offer open instead of
        // install.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.loan.xinyong";
        shadowOf(getApplication().getPackageManager()).installPackage(installed);
        list = start(AllDownloadActivity.class, new Intent());
        RecyclerView rv2 = list.findViewById(R.id.recycleView);
        View row2 = rv2.getChildAt(0);
        assertEquals("信用宝 打开", text(row2, R.id.name) + " " + text(row2, R.id.start));
        // Removing the row deletes the file and empties OkGo's download table.
        row2.findViewById(R.id.remove).performClick();
        idleUntil("row removed", () -> rv2.getAdapter().getItemCount() == 0);
        assertFalse(new File(p.filePath).exists());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
    }

    @Test
    public void finishedDownloadWhoseFileIsGoneOffersInstall() {
        // restored from an earlier run; the file was deleted since
        Progress p = new Progress();
        // tag and url are both the APK's URL. FINISH marks the entry as already done.
        p.tag = p.url = server.url() + "apk/gone.apk";
        p.fileName = "gone.apk";
        p.filePath = new File(getApplication().getFilesDir(), "gone.apk").getPath();
        p.status = Progress.FINISH;
        // Stored straight into OkGo's download table, so the list shows it when it starts.
        DownloadManager.getInstance().replace(p);
        RecyclerView rv = start(AllDownloadActivity.class, new Intent()).findViewById(R.id.recycleView);
        View row = rv.getChildAt(0);
        // The row offers install from its finished status, even though the file is gone.
        assertEquals("gone.apk 安装", text(row, R.id.name) + " " + text(row, R.id.start));
        row.findViewById(R.id.start).performClick();
        // Nothing is started for a file that does not exist.
        assertNull(nextStarted());
        row.findViewById(R.id.remove).performClick();
        idleUntil("row removed", () -> rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void noticesClearTheFlagAndLoadByPage() {
        loginAs("13600001401");
        // Ten notices for this user, added after login.
        for (int i = 1; i <= 10; i++) server.addNotice("13600001401", "通知" + i, "内容" + i);
        // Sets the unread flag, which opening the list must clear.
        PreDataUtils.Companion.setNotication(true);
        NoticeActivity n = start(NoticeActivity.class, new Intent());
        RecyclerView rv = n.findViewById(R.id.recycleView);
        idleUntil("page 1", () -> rv.getAdapter().getItemCount() == 10);
        // Opening the list clears the flag and posts a NOTFICION event carrying false.
        assertFalse(PreDataUtils.Companion.getNotication());
        assertTrue(events.contains(new BaseEvent<>(EventCode.Companion.getNOTFICION(), false)));
        // The newest notice comes first.
        assertEquals("通知10", text(rv.getChildAt(0), R.id.notice_name));
        rv.scrollBy(0, 100000);
        // Scrolling to the end loads the second page, reaching 12 rows.
        idleUntil("page 2", () -> rv.getAdapter().getItemCount() == 12);
    }

    private static void push(String type) {
        MiPushMessage m = new MiPushMessage();
        m.setContent("您有一条新消息");
        // Builds the broadcast that the push receiver listens for, addressed to this package, with
        // the message type and the message as extras.
        getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(getApplication().getPackageName())
                .putExtra("mipush_type", type).putExtra("mipush_message", m));
        // Idles the main looper so the receiver runs before the test checks its effects.
        shadowOf(getApplication().getMainLooper()).idle();
    }

    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // Reads every pending start, keeps the simple class name and sorts the list, so checks
        // ignore the order of starts.
        for (String s; (s = startedName()) != null; ) names.add(s.substring(s.lastIndexOf('.') + 1));
        Collections.sort(names);
        return names;
    }

    @Test
    public void pushRegistersSetsNoticeFlagAndClicksOpenScreens() {
        // The stored registration id appears in the log line written on success. The wait ends
        // when that line shows under the tag MiPush.
        String regId = getApplication().getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
        idleUntil("register result logged", () -> ShadowLog.getLogsForTag("MiPush").stream()
                .anyMatch(l -> l.msg.equals("注册小米推送" + regId + "成功")));

        push("notification_arrived");
        // An arrived notification sets the notice flag and posts a NOTFICION event carrying true.
        idleUntil("notice flag", () -> PreDataUtils.Companion.getNotication());
        assertTrue(events.contains(new BaseEvent<>(EventCode.Companion.getNOTFICION(), true)));

        // the app is not running
        push("notification_clicked");
        // Clicked while logged out and with no running task, both the login and main screens
        // start.
        assertEquals(Arrays.asList("LoginActivity", "OrderMainActivity"), started());
        PreDataUtils.Companion.setLogin(true);
        push("notification_clicked");
        // Once logged in, the main screen starts twice.
        assertEquals(Arrays.asList("OrderMainActivity", "OrderMainActivity"), started());
        // the app is running
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(getApplication(), OrderMainActivity.class);
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Fakes a running task with the main screen as both its base and its top.
        shadowOf(am).setTasks(Collections.singletonList(task));
        push("notification_clicked");
        // With a running task only one start happens: the main screen when logged in, the login
        // screen when not.
        assertEquals(Collections.singletonList("OrderMainActivity"), started());
        PreDataUtils.Companion.setLogin(false);
        push("notification_clicked");
        assertEquals(Collections.singletonList("LoginActivity"), started());
    }
}

/*
 * Robolectric tests that drive the SDK through its public calls as a host game would, against
 * PlatformServer on a local port. Each test begins in startSdk, which resets the static state that
 * survives between tests. Requests finish on background threads, so await polls and idles the main
 * looper until callbacks have run. Calls appends every callback to calls as text, and dialogs are
 * found through ShadowDialog and closed by title.
 */
package com.tellerel.sdk2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.tellerel.sdk2.beans.News;
import com.tellerel.sdk2.init.*;
import com.tellerel.sdk2.listener.*;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;
import com.tellerel.sdk2.utils.*;
import com.tellerel.sdk2.utils.dialog.GongGaoDialog;
import com.tellerel.sdk2.utils.service.KyzhService;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import juliang.AttributionSdk;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import server.PlatformServer;

/** The SDK as a host game calls it, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * The app key the tests pass as valid; wrongKeyEndsInError swaps in another value to make
     * config loading fail.
     */
    static final String KEY = "k7Qe2Lm9Zx";
    /**
     * Static so the server starts only once; 0 means it has not started yet.
     */
    static int port;
    Activity host;
    /**
     * A per-instance field, so each test starts with an empty record.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * One recorder for five listener types: name prefixes each entry so tests can tell callers
     * apart, but error(String) records the message alone.
     */
    class Calls implements InitListener, GuestLoginListener, PayListener, AccountListener, NoticeListener {
        final String name;

        Calls(String name) {
            this.name = name;
        }

        public void success() {
            calls.add(name + " ok");
        }

        public void error() {
            calls.add(name + " error");
        }

        public void error(String msg) {
            calls.add(msg);
        }

        public void success(String uid, String token) {
            calls.add(name + " " + uid + " " + token);
        }

        public void success(List<News> news) {
            for (News item : news) {
                calls.add(item.getId() + " " + item.getTitle() + " " + item.getContent());
            }
        }
    }

    /**
     * Clears login state, the ball, the switch listener and the paid flag before KyzhSdk.init,
     * since static fields keep their values from the previous test.
     */
    @Before
    public void startSdk() throws Exception {
        if (port == 0) {
            port = PlatformServer.start(0);
        }
        // Every request goes to the local server; the heartbeat test changes this for a while.
        ApiPaths.baseParam = "http://127.0.0.1:" + port + "/";
        PlatformServer.paid = false;
        UserState.initDone = UserState.loggedIn = false;
        UserState.token = UserState.smallId = null;
        FloatController.ball = null;
        KyzhLib.setChangeSmallListener(null);
        KyzhSdk.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Up to 300 rounds of 10 ms, about three seconds; idling the main looper each round runs the
     * callbacks HttpUtils posted. The test fails if the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The last showing dialog in creation order, or null if none is showing.
     */
    static AlertDialog top() {
        AlertDialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? (AlertDialog) dialog : top;
        }
        return top;
    }

    /**
     * Idling after the click lets the dismiss listener show the next queued dialog.
     */
    static void closeDialog(String title, int button) throws InterruptedException {
        await(() -> top() != null && title.equals(String.valueOf(shadowOf(top()).getTitle())));
        top().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With both flags false, the test expects only the announcement before init completes; calls
     * is cleared so each test sees only its own callbacks.
     */
    void initSdk() throws InterruptedException {
        KyzhLib.init(host, "1001", KEY, "test", false, false, new Calls("init"));
        closeDialog("公告", BUTTON_POSITIVE);
        await(() -> UserState.initDone);
        calls.clear();
    }

    static <T extends Activity> T start(Class<T> type) {
        // Builds the activity from the intent the app last started, so its extras reach onCreate.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    static TextView view(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string, ignoring case, and returns the first match
        // or null.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /**
     * Relies on KyzhLoginActivity's layout: children 0 and 1 are the account and password fields,
     * above the login button.
     */
    KyzhLoginActivity login(String name, String password) {
        KyzhLib.startLogin(new Calls("account"));
        KyzhLoginActivity screen = start(KyzhLoginActivity.class);
        ViewGroup layout = (ViewGroup) view(screen, "登录").getParent();
        ((TextView) layout.getChildAt(0)).setText(name);
        ((TextView) layout.getChildAt(1)).setText(password);
        view(screen, "登录").performClick();
        return screen;
    }

    /**
     * Always adds a new small account first, then waits for a button labelled 小号 followed by n.
     */
    void pick(KyzhLoginActivity screen, int n) throws InterruptedException {
        await(() -> view(screen, "添加小号") != null);
        view(screen, "添加小号").performClick();
        await(() -> view(screen, "小号" + n) != null);
        view(screen, "小号" + n).performClick();
    }

    @Test
    public void firstStartShowsTipsThenAnnouncementThenSucceeds() throws Exception {
        // With both flags true, a progress dialog appears first, then tips, then the announcement;
        // init ok is expected only after the announcement closes.
        KyzhLib.init(host, "1001", KEY, "test", true, true, new Calls("init"));
        assertTrue(top() instanceof ProgressDialog);
        closeDialog("温馨提示", BUTTON_POSITIVE);
        // By the time tips are closed, the attribution SDK has received the channel.
        assertEquals("test", AttributionSdk.channel);
        assertTrue(calls.isEmpty());
        closeDialog("公告", BUTTON_POSITIVE);
        assertEquals(List.of("init ok"), calls);
        assertTrue(KyzhLib.hasPermission());
        assertEquals("1.0.3", UserState.androidBuild);
    }

    @Test
    public void wrongKeyEndsInError() throws Exception {
        KyzhLib.init(host, "1001", "wrong", "test", true, true, new Calls("init"));
        await(() -> !calls.isEmpty());
        // With no active network, the second init is expected to fail at once, without await, and
        // to show no dialog.
        shadowOf(KyzhSdk.Kyzhcontext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        KyzhLib.init(host, "1001", KEY, "test", true, true, new Calls("offline"));
        assertEquals(List.of("init error", "offline error"), calls);
        assertFalse(UserState.initDone);
        assertNull(top());
    }

    @Test
    public void callsOnlyToastUntilInitWhichSkipsDialogsAfterTheDaysFirstStart() throws Exception {
        // Before sdkInit, startLogin only toasts; with sdkInit set but init not done, it asks the
        // user to wait; neither case starts an activity.
        UserState.sdkInit = false;
        KyzhLib.startLogin(new Calls("account"));
        assertEquals(" 游戏接入异常 ，初始化失败", ShadowToast.getTextOfLatestToast());
        UserState.sdkInit = true;
        KyzhLib.startLogin(new Calls("account"));
        assertEquals("正在初始化请等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Marks today as already started, so the following init is expected to show no dialog.
        GongGaoDialog.isTodayFirstStartApp(host, false);
        KyzhLib.init(host, "1001", KEY, "test", false, true, new Calls("init"));
        await(() -> UserState.initDone);
        assertEquals(List.of("init ok"), calls);
        assertNull(top());
    }

    @Test
    public void gamePactShowsTheAssetAndReportsTheChoice() throws Exception {
        // The message is expected to come from a bundled asset containing the welcome text.
        KyzhLib.showGamePactDialog(host, new Calls("pact"));
        assertTrue(shadowOf(top()).getMessage().toString().contains("欢迎使用本游戏"));
        closeDialog("用户协议", BUTTON_POSITIVE);
        KyzhLib.showGamePactDialog(host, new Calls("pact"));
        closeDialog("用户协议", BUTTON_NEGATIVE);
        assertEquals(List.of("pact ok", "pact error"), calls);
    }

    @Test
    public void privacyThenNoticeThenTipsUntilAgreed() throws Exception {
        UserState.appId = "1001";
        UserState.appKey = KEY;
        UserState.channel = "test";
        // Feeds the config reply straight into KyzhLib.PrivacyInitCallback without KyzhLib.init;
        // the privacy, notice and tips dialogs must be closed in that order before init ok.
        ConfigLoader.loadConfig(new KyzhLib.PrivacyInitCallback(host, false, true, new Calls("init")));
        closeDialog("隐私政策", BUTTON_POSITIVE);
        closeDialog("提示", BUTTON_POSITIVE);
        assertTrue(calls.isEmpty());
        closeDialog("温馨提示", BUTTON_POSITIVE);
        assertEquals(List.of("init ok"), calls);
        assertTrue(KyzhLib.hasPermission());
        assertFalse(SPUtils.getSPFirstShow());

        // Once agreement is stored, a second run is expected to open no new dialog, so three were
        // shown in total.
        ConfigLoader.loadConfig(new KyzhLib.PrivacyInitCallback(host, false, true, new Calls("again")));
        await(() -> calls.size() == 2);
        assertEquals("again ok", calls.get(1));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // An empty key changes the signature; the test only waits for some third callback.
        UserState.appKey = "";
        ConfigLoader.loadConfig(new KyzhLib.PrivacyInitCallback(host, false, true, new Calls("")));
        await(() -> calls.size() == 3);
    }

    @Test
    public void loginPicksAddsAndSwitchesSmallAccounts() throws Exception {
        initSdk();
        // An empty account is rejected before any request, so no token is stored.
        login("", "pw");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(UserState.token);

        pick(login("amy", "pw1"), 1);
        String amy = UserState.uid;
        assertEquals(List.of("account " + UserState.smallId + " " + UserState.token), calls);
        assertTrue(UserState.loggedIn);
        // Choosing an account has started the heartbeat service.
        assertEquals(KyzhService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());

        // With a switch listener set, the next pick reports to it instead of the account listener.
        KyzhLib.setChangeSmallListener(new Calls("switch"));
        KyzhLoginActivity screen = login("amy", "pw1");
        pick(screen, 2);
        assertEquals("switch " + UserState.smallId + " " + UserState.token, calls.get(1));
        assertTrue(screen.isFinishing());

        // A wrong password shows the server message as a toast and leaves the previous token in
        // place.
        login("amy", "wrong");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        String amyToken = UserState.token;
        pick(login("bo", "pw2"), 1);
        assertNotEquals(amy, UserState.uid);
        assertNotEquals(amyToken, UserState.token);
    }

    @Test
    public void heartbeatLogsOutOnlyAStaleLogin() throws Exception {
        initSdk();
        // setChangeAmountListener is expected to receive logouts triggered by the heartbeat.
        KyzhLib.setChangeAmountListener(() -> calls.add("logout"));
        pick(login("cy", "pw"), 1);
        Robolectric.buildService(KyzhService.class).create().startCommand(0, 1);
        // Port 1 on localhost: the first beat is expected to fail there, and that failure must not
        // log out.
        ApiPaths.baseParam = "http://127.0.0.1:1/";
        // Round 0 runs the beat started above against port 1; baseParam is then restored, and
        // round 1 advances one minute to a beat against the local server.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(i));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            ApiPaths.baseParam = "http://127.0.0.1:" + port + "/";
        }
        assertFalse(calls.contains("logout"));

        // A fresh login of the same user is expected to make the current token stale, so the next
        // beat logs out.
        HttpUtils.post(ApiPaths.loginPath, Map.of("username", "cy", "password", "pw"), new KyzhLib.GuestLoginAdapter(new Calls("elsewhere")));
        await(() -> calls.contains("elsewhere ok"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> calls.contains("logout"));
        assertNull(UserState.smallId);
        assertFalse(UserState.loggedIn);
    }

    @Test
    public void logOutClearsTheLoginSoPayAsksToLogIn() throws Exception {
        initSdk();
        pick(login("dee", "pw"), 1);
        calls.clear();
        // logOut clears smallId and sets the token to an empty string, after which pay reports the
        // not-logged-in message and opens nothing.
        KyzhLib.logOut(() -> calls.add("logout"));
        assertNull(UserState.smallId);
        assertEquals("", UserState.token);
        KyzhLib.startPay(host, "o1", "s1", "6", "c1", "x", new Calls("pay"));
        assertEquals(List.of("logout", "您暂未登录,请先登录"), calls);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Runs one payment end to end and returns the first recorded callback; the pay screen must
     * finish either way.
     */
    String pay(String order, String money) throws Exception {
        calls.clear();
        KyzhLib.startPay(host, order, "s1", money, "c1", "x", new Calls("pay"));
        KyzhPayActivity screen = start(KyzhPayActivity.class);
        assertNotNull(view(screen, "订单号: " + order));
        view(screen, "确认支付").performClick();
        await(() -> !calls.isEmpty());
        assertTrue(screen.isFinishing());
        return calls.get(0);
    }

    @Test
    public void payIsUnpaidUntilTheTestSetsItPaid() throws Exception {
        initSdk();
        pick(login("eve", "pw"), 1);
        assertEquals("订单 A1 未支付", pay("A1", "6"));
        assertEquals("订单 B2 未支付", pay("B2", "30"));
        assertEquals("金额错误: -5", pay("C3", "-5"));
        // Once this flag is set, the same kind of order succeeds.
        PlatformServer.paid = true;
        assertEquals("pay ok", pay("D4", "6"));
    }

    void role(String name, String charId) {
        // Level, power, server id and server name stay fixed; only name and charId vary.
        KyzhLib.pushRoleInfo(name, charId, "10", "900", "1", "一区", new Calls("role"));
    }

    @Test
    public void rolesUploadUnderTheChosenSmallAccount() throws Exception {
        initSdk();
        // Without a chosen small account, the upload only toasts.
        role("无名", "c0");
        assertEquals("没有选择小号", ShadowToast.getTextOfLatestToast());
        pick(login("fay", "pw"), 1);
        calls.clear();
        role("剑客", "c1");
        await(() -> calls.size() == 1);
        role("法师", "c2");
        await(() -> calls.size() == 2);
        assertEquals(List.of("role ok", "role ok"), calls);
        // The server stores each role as name/charId/server name under the small-account id.
        assertEquals(List.of("剑客/c1/一区", "法师/c2/一区"), PlatformServer.roles.get(UserState.smallId));

        // A token the server does not know yields its error message through error(String).
        UserState.token = "stale";
        role("刺客", "c3");
        await(() -> calls.size() == 3);
        assertEquals("登录已失效,请重新登录", calls.get(2));
    }

    @Test
    public void noticesCarryEveryEntryOfTheSettings() throws Exception {
        // Each entry is recorded as id, title and content, in server order.
        KyzhLib.noticeID(host, new Calls("news"));
        await(() -> !calls.isEmpty());
        assertEquals(List.of("1 开服公告 新服今日 20:00 开启。", "2 维护公告 周四 6:00-8:00 停服维护。"), calls);
    }

    @Test
    public void ballFollowsTheHostsActivitiesWhileLoggedIn() throws Exception {
        initSdk();
        pick(login("gus", "pw"), 1);
        // A host activity created while logged in is expected to get the ball in its own window,
        // and pausing it hides the ball.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        View ball = FloatController.ball;
        assertSame(game.get().getWindow().getDecorView(), ball.getRootView());
        assertEquals(View.VISIBLE, ball.getVisibility());
        game.pause();
        assertEquals(View.GONE, ball.getVisibility());

        // Opening the SDK's own screen leaves the ball untouched.
        KyzhLoginActivity screen = Robolectric.buildActivity(KyzhLoginActivity.class).setup().get();
        assertSame(ball, FloatController.ball);
        KyzhLib.openFloatingView(host);
        ball = FloatController.ball;
        assertSame(host.getWindow().getDecorView(), ball.getRootView());
        assertEquals(View.VISIBLE, ball.getVisibility());
        KyzhLib.closeFloatingView(host);
        assertNull(ball.getParent());

        // After logout, a new host activity gets no ball; KyzhFinishAllActivity finishes SDK
        // screens only, and a destroyed host activity is not kept in finishActivitys.
        KyzhLib.logOut(() -> calls.add("logout"));
        Robolectric.buildActivity(Activity.class).setup();
        assertNull(FloatController.ball);
        KyzhLib.KyzhFinishAllActivity();
        assertTrue(screen.isFinishing());
        assertFalse(game.get().isFinishing());
        assertFalse(KyzhSdk.finishActivitys.contains(game.destroy().get()));
    }
}

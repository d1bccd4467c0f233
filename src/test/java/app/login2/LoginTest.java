/*
 * Drives the login flow through real activities against a StandInServer that replaces the API base
 * URL for each test. Tests either fill and click the login page or call LoginImpl directly. They
 * then pump the main looper with waitFor until the reply is handled, and check the next started
 * activity, the stored user, the latest toast and the LoginEvent states this instance collects.
 * Teardown logs out and restores the URL so no session reaches the next test.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.network.ApiUrls;

import com.tencent.imsdk.TIMManager;
import com.yanyun.edu.LoopbackApi;
import com.yixia.bb.education.business.config.ConfigSpTools;
import com.yanyun.edu.R;

import event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import tv.yixia.bb.education.activity.EducationFragmentActivity;
import tv.yixia.bb.education.navigation.MainActivity;
import tv.yixia.bb.education.splash.SplashActivity;
import user.UserHelper;

/** Job 3 (and job 1 logged out): log in from the start, a wrong password, the profile refresh of a logged-in start, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;
    /**
     * States of the LoginEvents posted while this instance is registered, in posting order; JUnit
     * makes a new instance per test, so the list starts empty each time.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
        ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_MAIN_OPEN, false);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        // Logs out after every test, whether or not it logged in, so the UserHelper and TIMManager
        // session does not carry into the next test.
        new LoginImpl(RuntimeEnvironment.getApplication()).unLogin(RuntimeEnvironment.getApplication(), 100);
        server.stop();
        ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event.state());
    }

    @Test
    public void loggedOutStartLogsInOnTheLoginPageAndOpensMain() {
        Activity page = splashThen(EducationFragmentActivity.class);
        submit(page, "20230101", "123456");
        // The reply arrives on another thread, so the looper is pumped until the page closes
        // before checking what the login stored.
        waitFor(page::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("李小明", UserHelper.getInstance().getUserInfo().basic.name);
        // Exactly one event, with state 1, for a password login.
        assertEquals(List.of(1), events);
        // The TIMManager user need not be set when the page closes, so it is waited for on its
        // own.
        waitFor(() -> "1001".equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Robolectric only records the intent this starts, so the next line builds the login
        // activity from it.
        EducationFragmentActivity.startFragment(RuntimeEnvironment.getApplication(), 5, null);
        Activity page = Robolectric.buildActivity(EducationFragmentActivity.class, nextStarted()).setup().get();
        submit(page, "20230101", "wrong");
        // The toast shows the message from the server's reply, not a local string.
        waitFor(() -> "学号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertFalse(UserHelper.getInstance().isLoggedIn());
    }

    @Test
    public void aReplyThatIsNotJsonShowsTheLoginFailure() throws Exception {
        // Takes over the base URL for this test; every request gets the same HTML reply, which is
        // not JSON.
        LoopbackApi api = new LoopbackApi("<html>busy</html>");
        try {
            EducationFragmentActivity.startFragment(RuntimeEnvironment.getApplication(), 5, null);
            Activity page = Robolectric.buildActivity(EducationFragmentActivity.class, nextStarted()).setup().get();
            submit(page, "20230101", "123456");
            // With no usable reply the app's own login_failed string is shown.
            waitFor(() -> page.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(UserHelper.getInstance().isLoggedIn());
        } finally {
            api.stop();
        }
    }

    @Test
    public void loggedInStartRefreshesTheProfileAndLogoutEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        LoginImpl login = new LoginImpl(app);
        login.login(app, 100, "20230102", "654321", null);
        waitFor(() -> "1002".equals(TIMManager.getInstance().getLoginUser()));
        // Drops the events of that login so only those of the start are checked.
        events.clear();

        splashThen(MainActivity.class);
        waitFor(() -> !events.isEmpty());
        // A profile refresh posts state 3 only, not the state 1 of a password login.
        assertEquals(List.of(3), events);

        // The checks follow without any wait, so the test needs unLogin to end both sessions
        // before it returns.
        login.unLogin(app, 100);
        assertFalse(UserHelper.getInstance().isLoggedIn());
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    /** Starts the launcher as a tap on the icon does, lets the splash run and opens the screen it starts. */
    private static Activity splashThen(Class<? extends Activity> expected) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The main looper is paused, so the splash's delayed work runs only when its clock is
        // moved forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void submit(Activity page, String account, String password) {
        ((EditText) page.findViewById(R.id.login_account)).setText(account);
        ((EditText) page.findViewById(R.id.login_password)).setText(password);
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(page.findViewById(R.id.login_submit).performClick());
    }

    private static Intent nextStarted() {
        // Each call removes one intent from the application's record of started activities, oldest
        // first.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while the replies of the server come in. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs every task due now on the main looper without moving its clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the network threads time to deliver before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

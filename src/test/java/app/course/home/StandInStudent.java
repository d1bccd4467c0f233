/*
 * Sets up tests against a StandInServer: start points ApiUrls at it and saves a student of class
 * 101 through UserHelper, and stop undoes all three. Rule does both around each test and remembers
 * the server's URL, so tests can switch back to it after pointing elsewhere. waitFor polls a
 * condition while running the main looper.
 */
package app.course.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.yixia.bb.education.business.model.UserInfoWrap;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import app.network.ApiUrls;
import server.StandInServer;
import user.UserHelper;

/** The server stand-in with its first student (class 101) logged in, and a wait that runs the main looper. */
public final class StandInStudent {

    private StandInStudent() {
    }

    /** The stand-in and the logged-in student around each test. */
    public static final class Rule extends ExternalResource {
        private StandInServer server;
        private String url;

        @Override
        protected void before() throws Throwable {
            server = start();
            // Read after start, so it is the new server's address.
            url = ApiUrls.getBaseUrl();
        }

        @Override
        protected void after() {
            stop(server);
        }

        public String url() {
            return url;
        }
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        // The value returned by start(0) is used as the port.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
        // saveUserInfo also writes PrefsStore, so pages that read the user through getUserInfo see
        // this student.
        UserHelper.getInstance().saveUserInfo(new Gson().fromJson("{\"uid\":\"1001\",\"basic\":{\"uid\":\"1001\",\"name\":\"李小明\"},"
                + "\"student\":{\"uid\":1001,\"name\":\"李小明\",\"classId\":\"101\",\"class\":\"三年级二班\",\"school\":\"实验小学\"}}",
                UserInfoWrap.UserInfo.class));
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        // Restoring the default URL and logging out leaves the next test with no server address
        // and no user.
        ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
        UserHelper.getInstance().logout(null, 0);
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all, with 20 ms pauses so other threads can post their answers.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}

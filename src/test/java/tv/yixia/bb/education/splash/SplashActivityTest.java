/*
 * Covers the app's entry flow. SplashActivity, after two seconds of looper time, opens
 * MainActivityWeb or MainActivity depending on the global config fetched from a LoopbackApi and on
 * any saved login. Other tests cover the web home's loading and error handling, the double-back
 * exit and a config refetch when the network returns. setUp resets GlobalConfig and the main-open
 * flag and starts an API answering config(0). tearDown stops it and logs out, so a user saved by
 * one test does not carry into the next.
 */
package tv.yixia.bb.education.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonview.view.Tips;
import com.yanyun.edu.LoopbackApi;
import com.yixia.bb.education.business.config.ConfigSpTools;
import com.yixia.bb.education.business.config.GlobalConfig;
import com.yixia.bb.education.business.model.UserInfoWrap;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import tv.yixia.bb.education.R;
import tv.yixia.bb.education.navigation.MainActivity;
import tv.yixia.bb.education.navigation.MainActivityWeb;
import user.UserHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  /**
   * One test replaces this API, so tearDown stops whichever instance is current.
   */
  private LoopbackApi api;

  @Before
  public void setUp() throws Exception {
    GlobalConfig.getInstance().reset();
    // The flag starts false; the web-home test waits for the fetched config to set it true.
    ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_MAIN_OPEN, false);
    api = new LoopbackApi(config(0));
  }

  @After
  public void tearDown() {
    api.stop();
    UserHelper.getInstance().logout(RuntimeEnvironment.getApplication(), 0);
  }

  private static String config(int webHome) {
    // main_page_url_open carries webHome. With 1 the splash opens MainActivityWeb, and the test
    // checks only that main_page_url is the URL loaded.
    return "{\"code\":\"0\",\"data\":{\"main_page_url_open\":" + webHome
        + ",\"main_page_url\":\"http://127.0.0.1:9/home\"}}";
  }

  private Intent nextAfterSplash() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Advancing the looper clock by 2000 ms runs the splash's delayed start of the next screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    return shadowOf(splash).getNextStartedActivity();
  }

  @Test
  public void configSwitchOnOpensTheWebHome() throws Exception {
    // The API from setUp is stopped before one answering config(1) takes its place.
    api.stop();
    api = new LoopbackApi(config(1));
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Waiting for the stored flag ensures the new config has arrived before the splash's delay
    // runs out.
    LoopbackApi.await(() -> ConfigSpTools.getInstance().getBoolean(ConfigSpTools.KEY_MAIN_OPEN, false));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivityWeb.class.getName(), next.getComponent().getClassName());

    MainActivityWeb web = Robolectric.buildActivity(MainActivityWeb.class, next).setup().get();
    FrameLayout container = web.findViewById(R.id.webview_container);
    // The web view is the container's first child.
    assertEquals("http://127.0.0.1:9/home", shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
  }

  @Test
  public void webHomeStopsItsSpinnerOnAFastLoadAndIgnoresAFailedImage() {
    MainActivityWeb web = Robolectric.buildActivity(MainActivityWeb.class).setup().get();
    WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.webview_container)).getChildAt(0);
    WebViewClient client = shadowOf(page).getWebViewClient();
    // The page-finished callback is called directly. 300 ms of looper time is then enough for the
    // spinner to stop.
    client.onPageFinished(page, "http://127.0.0.1:9/home");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertFalse(((SwipeRefreshLayout) web.findViewById(R.id.id_refreshLayout)).isRefreshing());

    // Every call on this proxy returns false, so isForMainFrame() reports false and the request
    // counts as one for a sub-resource.
    WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
    client.onReceivedError(page, image, null);
    client.onPageFinished(page, "http://127.0.0.1:9/home");
    // After a failed sub-resource and a finished page, no error tip is shown.
    assertEquals(Tips.TipType.HideTip, ((Tips) web.findViewById(R.id.id_tips)).getCurrentTipType());
  }

  @Test
  public void leavingTheSplashWithinTwoSecondsOpensNothing() {
    // The splash is left before its two seconds pass.
    Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // Nothing is started even after the delay has elapsed.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void loggedInStartReachesTheMainTabs() {
    // The uid is set on both the user and its basic record, and a Student is attached, before the
    // user is saved as logged in.
    UserInfoWrap.UserInfo user = new UserInfoWrap.UserInfo();
    user.uid = "10001";
    user.basic = new UserInfoWrap.UserBasic();
    user.basic.uid = "10001";
    user.student = new com.yixia.bb.education.business.model.Student();
    UserHelper.getInstance().saveUserInfo(user);
    Intent next = nextAfterSplash();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    TextView home = main.findViewById(R.id.main_tab_home).findViewById(R.id.tv_name);
    TextView course = main.findViewById(R.id.main_tab_course).findViewById(R.id.tv_name);
    assertEquals("首页", home.getText().toString());
    // The home tab starts selected and the course tab unselected.
    assertEquals(main.getResources().getColor(R.color.main_tab_text_selected), home.getCurrentTextColor());
    assertEquals(main.getResources().getColor(R.color.main_tab_text_normal), course.getCurrentTextColor());

    main.findViewById(R.id.main_tab_course).performClick();
    // The course tab's index is 1.
    assertEquals(1, main.getCurrentTab());
    assertEquals(main.getResources().getColor(R.color.main_tab_text_selected), course.getCurrentTextColor());
  }

  @Test
  public void doubleBackExitsWithItsToast() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The window is one second of wall time: a first toast, slow to load, stays out of it.
    Toast.makeText(main, "", Toast.LENGTH_SHORT).show();
    // The first back press shows the exit toast without finishing; the second one finishes the
    // activity.
    main.onBackPressed();
    assertEquals("再按一下退出", ShadowToast.getTextOfLatestToast());
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void networkComingBackRefreshesTheConfig() throws Exception {
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // A connected Wi-Fi network is set as active before the connectivity broadcast is sent.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // The looper is advanced 600 ms so the receiver can act, then the test waits on the API's
    // request log.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    LoopbackApi.await(() -> !api.requests.isEmpty());
    // The first request the API records after the broadcast goes to /config/global.
    assertTrue(api.requests.get(0).startsWith("/config/global"));
  }
}

/*
 * Checks that GlobalConfig retries a failed config request after a delay on the main looper,
 * stores the fields of the first good reply in ConfigSpTools, and stops sending once it has
 * succeeded.
 */
package com.yixia.bb.education.business.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yanyun.edu.LoopbackApi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

  @Test
  public void retriesAFailingServerThenStoresTheConfig() throws Exception {
    // Starts from false so the stored flag can be seen to turn on.
    ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_MAIN_OPEN, false);
    // The first request gets code 500; the second and later get code 0 with the main page fields.
    LoopbackApi api = new LoopbackApi("{\"code\":\"500\"}",
        "{\"code\":\"0\",\"data\":{\"main_page_url_open\":1,\"main_page_url\":\"http://127.0.0.1/h5\"}}");
    try {
      GlobalConfig.getInstance().reset();
      GlobalConfig.getInstance().requestConfig();
      // The failure is reported as an event, then the retry waits 5 s.
      LoopbackApi.await(() -> ShadowLog.getLogsForTag("MobclickAgent").stream()
          .anyMatch(log -> log.msg.startsWith("global_request_new_config_fail")));
      // 4900 ms is just short of the 5 s retry delay, so only the first request has gone and
      // nothing is stored.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
      assertEquals(1, api.requests.size());
      assertFalse(ConfigSpTools.getInstance().getBoolean(ConfigSpTools.KEY_MAIN_OPEN, false));

      // 200 more ms take the clock to 5100 ms, past the delay, so the retry goes out.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      LoopbackApi.await(() -> ConfigSpTools.getInstance().getBoolean(ConfigSpTools.KEY_MAIN_OPEN, false));
      assertEquals(2, api.requests.size());
      assertTrue(ConfigSpTools.getInstance().getBoolean(ConfigSpTools.KEY_MAIN_OPEN, false));
      assertEquals("http://127.0.0.1/h5", ConfigSpTools.getInstance().getString(ConfigSpTools.KEY_MAIN_WEB_URL, ""));

      // Once it has succeeded, later calls send nothing.
      GlobalConfig.getInstance().requestConfig();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
      assertEquals(2, api.requests.size());
    } finally {
      api.stop();
    }
  }
}

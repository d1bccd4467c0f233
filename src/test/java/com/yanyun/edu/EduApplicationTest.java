/*
 * Checks what the application sets up at start: a stored oaid, the channel id, and the common
 * parameters added to a request's JSON body.
 */
package com.yanyun.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.yixia.bb.education.business.config.AppContext;
import com.yixia.bb.education.business.config.GlobalConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class EduApplicationTest {

  @Test
  public void startStoresTheOaid() {
    assertFalse(TextUtils.isEmpty(PrefsStore.getInstance().getString("_oaid", "")));
  }

  @Test
  public void requestsCarryTheCommonParametersAndTheChannelIsKnown() throws Exception {
    assertEquals("official", AppContext.getChannelId());
    LoopbackApi api = new LoopbackApi("{\"code\":\"0\",\"data\":{}}");
    try {
      // Reset lets requestConfig send again even if the config already succeeded.
      GlobalConfig.getInstance().reset();
      GlobalConfig.getInstance().requestConfig();
      // The request is sent on another thread.
      LoopbackApi.await(() -> !api.requests.isEmpty());
      // Each recorded request is the path, a space, then the body, so the JSON starts after the
      // first space.
      JSONObject body = new JSONObject(api.requests.get(0).substring(api.requests.get(0).indexOf(' ') + 1));
      assertTrue(body.getLong("_t") > 0);
      assertFalse(body.getString("_uniqueId").isEmpty());
      assertEquals("0", body.getString("_newInstallDp"));
    } finally {
      api.stop();
    }
  }
}

/*
 * Runs the app's update check against a local StandInServer, whose address replaces the API base
 * URL for each test and is reset afterwards because ApiUrls is static. The first test opens
 * MainActivity and lets its delayed check run on the paused main looper. It then finds the
 * UpgradeDialog, confirms it, and follows the download id stored in PrefsStore to the request held
 * by the shadow DownloadManager. The second test builds the dialog directly with the
 * forcible-upgrade flag on and checks that back does not close it.
 */
package com.yixia.bb.module.appshell.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.yanyun.edu.LoopbackApi;
import com.yixia.bb.education.business.config.ConfigSpTools;
import com.yixia.bb.module.appshell.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiUrls;
import common.PrefsStore;
import server.StandInServer;
import tv.yixia.bb.education.navigation.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateToolsTest {
  private StandInServer server;

  @Before
  public void startServer() throws Exception {
    server = new StandInServer();
    // start(0) returns the port the URL is built from, so every app request made through ApiUrls
    // lands on this server.
    ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
  }

  @After
  public void stopServer() {
    server.stop();
    // Without this reset, later tests in the same JVM would keep calling the stopped server.
    ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
  }

  @Test
  public void offersTheNewerVersionAndDownloadsItOnConfirm() throws Exception {
    // The flag is stored in shared config, so each test sets it explicitly rather than relying on
    // the value a previous test left.
    ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_FORCIBLY_UPGRADE, false);
    // The main screen checks for an update 2 s after it opens.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Robolectric's main looper is paused, so the clock must be moved forward 2000 ms before the
    // delayed check is posted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    // The server's reply arrives off the main thread, so the dialog appears only after a wait, not
    // right after idling.
    LoopbackApi.await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.tv_update_dialog_versionTx)).getText().toString());

    dialog.findViewById(R.id.update_dialog_confirmTx).performClick();
    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    // The confirm click stores the enqueued download id as a string; it is parsed to a long to
    // look up the request in the shadow DownloadManager.
    String id = PrefsStore.getInstance().getString(PrefsStore.KEY_POLY_UPDATE_TASK, null);
    assertEquals(ApiUrls.getBaseUrl() + "/files/edu-2.0.0.apk",
        shadowOf(shadowOf(dm).getRequest(Long.parseLong(id))).getUri().toString());
  }

  @Test
  public void aForcibleUpgradeStaysOpenOnBack() {
    ConfigSpTools.getInstance().putBoolean(ConfigSpTools.KEY_FORCIBLY_UPGRADE, true);
    UpgradeDialog dialog = new UpgradeDialog(Robolectric.buildActivity(Activity.class).setup().get());
    // Only the back behaviour is checked, so the text arguments are left empty.
    dialog.showUpgrade("", "2.0.0", "", true);
    // With the forcible flag set to true, back must leave the dialog showing.
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());
  }
}

/*
 * Plays a lesson video under Robolectric. A local HttpServer serves a minimal MP4 header, a URL
 * that never answers until the test ends, and /play/progress, which records each report body.
 * Playback time follows the looper's clock, which play() advances. PrefsStore, keyed by video URL,
 * holds the saved position in seconds. The tests cover resume and speed, saving and reporting on
 * stop, leaving before the video loads, the captcha after fifteen minutes of play, and casting to
 * a StandInTv and back.
 */
package tv.yixia.bb.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yixia.bb.dlan.service.ClingUpnpService;
import com.yixia.dlan.DlanManager;

import dlna.ClingManager;
import dlanmodel.Device;
import renderer.StandInTv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import app.network.ApiUrls;
import common.PrefsStore;

import com.yanyun.edu.LoopbackApi;

@RunWith(RobolectricTestRunner.class)
// the player counts play time with System.currentTimeMillis: instrumented, it follows the looper's clock
@Config(instrumentedPackages = "tv.yixia.bb.player")
public class VideoPlayerActivityTest {
    /**
     * Bodies posted to /play/progress, in the order they arrive.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    /**
     * Holds the /slow.mp4 handler until stopServer counts it down.
     */
    private final CountDownLatch slowVideo = new CountDownLatch(1);
    private HttpServer http;
    private String videoUrl;

    /** An MP4 whose movie header says 20 minutes; the stand-in player needs no more. */
    private static byte[] mp4() {
        // 52 bytes in all: a 16-byte ftyp box followed by a 36-byte moov box holding only mvhd.
        ByteBuffer b = ByteBuffer.allocate(16 + 36);
        // ftyp holds 4 bytes of size, 4 of type, 4 of major brand and 4 of minor version: 16.
        b.putInt(16).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        b.putInt(36).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd is 28 bytes: size, type, version and flags, and the creation and modification
        // times, then timescale 1000 and duration 1,200,000. That is 1200 s, or 20 minutes, which
        // matches the seek bar's maximum of 1,200,000 ms.
        b.putInt(28).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1200_000);
        return b.array();
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port; backlog 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/lesson.mp4", ex -> {
            byte[] body = mp4();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        // answers only once the test is over: the screen goes while the video still loads
        http.createContext("/slow.mp4", ex -> {
            try {
                slowVideo.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Length -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
        });
        // HttpServer runs handlers on its dispatcher thread by default. A pool keeps the blocked
        // /slow.mp4 handler from holding up progress reports.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/play/progress", ex -> {
            reports.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        ApiUrls.setBaseUrl(base);
        videoUrl = base + "/lesson.mp4";
    }

    @After
    public void stopServer() {
        // Releasing the latch first lets the blocked /slow.mp4 handler return its answer.
        slowVideo.countDown();
        http.stop(0);
        // The default base URL is restored so later tests do not call a stopped server.
        ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
    }

    private static ActivityController<VideoPlayerActivity> build(String url) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "识字：场景歌")
                .putExtra("studentId", "1001").putExtra("courseId", "305");
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    private ActivityController<VideoPlayerActivity> open() throws InterruptedException {
        ActivityController<VideoPlayerActivity> controller = build(videoUrl);
        SeekBar bar = controller.get().findViewById(R.id.seekbar);
        // Each poll advances the looper 200 ms until the seek bar has a maximum, meaning the
        // video's duration is known.
        LoopbackApi.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return bar.getMax() > 0;
        });
        return controller;
    }

    private static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void resumesAtTheSavedPositionCyclesSpeedAndSavesAndReportsOnStop() throws Exception {
        // Saved position: 30 seconds.
        PrefsStore.getInstance().putFloat(videoUrl, 30f);
        ActivityController<VideoPlayerActivity> controller = open();
        VideoPlayerActivity activity = controller.get();
        SeekBar bar = activity.findViewById(R.id.seekbar);
        assertEquals(1200_000, bar.getMax());
        play(10);
        // 30 s saved plus 10 s at 1.0x is 40,000 ms, with a 400 ms margin.
        assertEquals(40_000, bar.getProgress(), 400);

        TextView speed = activity.findViewById(R.id.btnSpeed);
        speed.performClick();
        assertEquals("1.5x", speed.getText().toString());
        play(10);
        // 40 s plus 10 s at 1.5x is 55,000 ms.
        assertEquals(55_000, bar.getProgress(), 400);
        speed.performClick();
        assertEquals("2.0x", speed.getText().toString());
        speed.performClick();
        // Taps cycle through 1.0x, 1.5x and 2.0x, then back to 1.0x.
        assertEquals("1.0x", speed.getText().toString());

        // the user pauses, leaves and comes back: it stays paused
        View playButton = activity.findViewById(R.id.btnPlay);
        playButton.performClick();
        // Stopping saves the position in seconds (about 55) and posts a report that carries course
        // 305, student 1001 and "false".
        controller.pause().stop();
        assertEquals(55f, PrefsStore.getInstance().getFloat(videoUrl, 0f), 0.5f);
        LoopbackApi.await(() -> !reports.isEmpty());
        String report = reports.get(0);
        assertTrue(report, report.contains("305") && report.contains("1001") && report.contains("false"));
        controller.restart().resume();
        play(5);
        assertFalse(playButton.isSelected());
        // After coming back, the player stays paused near the 55-second mark.
        assertEquals(55_000, activity.getCurrentPlayProgress(), 1000);
    }

    @Test
    public void leavingBeforeTheVideoHasLoadedKeepsTheSavedPositionAndCompletesNothing() throws Exception {
        String slowUrl = videoUrl.replace("lesson", "slow");
        PrefsStore.getInstance().putFloat(slowUrl, 30f);
        // The activity is built and left at once; /slow.mp4 never answers during the test.
        build(slowUrl).pause().stop();
        // The saved 30 seconds is kept exactly, and a report is still sent.
        assertEquals(30f, PrefsStore.getInstance().getFloat(slowUrl, 0f), 0f);
        LoopbackApi.await(() -> !reports.isEmpty());
        assertTrue(reports.get(0), reports.get(0).contains("false"));
    }

    @Test
    public void asksForTheCaptchaAfterFifteenMinutesOfPlayAndPausesUntilItIsPassed() throws Exception {
        ActivityController<VideoPlayerActivity> controller = open();
        VideoPlayerActivity activity = controller.get();
        View playButton = activity.findViewById(R.id.btnPlay);
        // 14 minutes of play between the user's pauses and a trip to the background
        play(6 * 60);
        playButton.performClick();
        playButton.performClick();
        play(5 * 60);
        playButton.performClick();
        playButton.performClick();
        play(2 * 60);
        controller.pause().resume();
        play(60);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // 61 more seconds pass the 15-minute mark: the captcha shows and playback pauses.
        play(61);
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        assertFalse(playButton.isSelected());
        SeekBar bar = activity.findViewById(R.id.seekbar);
        int paused = bar.getProgress();
        play(5);
        // The position does not move while the captcha is up.
        assertEquals(paused, bar.getProgress());

        // Taps the button at child index 1 of the dialog's layout; afterwards the dialog hides and
        // playback resumes.
        ViewGroup content = (ViewGroup) ((ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) content.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captcha.isShowing());
        assertTrue(playButton.isSelected());
        play(5);
        assertTrue(bar.getProgress() > paused);
    }

    @Test
    public void castsToTheTvAtTheLocalPositionAndResumesLocallyAtTheTvs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding ClingUpnpService returns the binder of a service that has been set up, so the
        // activity's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClingUpnpService.class),
                Robolectric.setupService(ClingUpnpService.class).onBind(null));
        VideoPlayerActivity activity = open().get();
        View playButton = activity.findViewById(R.id.btnPlay);
        SeekBar bar = activity.findViewById(R.id.seekbar);
        // 60 seconds of local play before casting.
        play(60);

        activity.findViewById(R.id.cast_img).performClick();
        // The wait lasts until device discovery has found at least one renderer.
        LoopbackApi.await(() -> {
            Collection<Device> found = ClingManager.getInstance().getDevices();
            return found != null && !found.isEmpty();
        });
        Device tv = ClingManager.getInstance().getDevices().iterator().next();
        assertEquals(StandInTv.NAME, tv.getName());
        DlanManager.getInstance().onDeviceSelect(activity, tv);
        StandInTv screen = StandInTv.getInstance();
        // The TV receives the same URL and starts near 60 s, while the local player is paused.
        LoopbackApi.await(() -> screen.getPositionSeconds() >= 60);
        assertEquals(videoUrl, screen.getUri());
        assertEquals(60, screen.getPositionSeconds(), 2);
        assertFalse(playButton.isSelected());
        ViewGroup controllers = activity.findViewById(R.id.id_dlan_view_root_container);
        // One cast control view is added to the container while casting.
        assertEquals(1, controllers.getChildCount());

        // the TV moves on; its position comes back with the status polls
        DlanManager.getInstance().seekTo(300_000);
        // Each poll advances the looper 1 s so the status polls run, until the seek bar reaches
        // the TV's 300,000 ms.
        LoopbackApi.await(() -> {
            play(1);
            return bar.getProgress() >= 300_000;
        });

        activity.onBackPressed();
        // The dialog's positive button ends casting: local play resumes, the control view is
        // removed, and the position stays at or past the TV's.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoopbackApi.await(() -> playButton.isSelected());
        assertEquals(0, controllers.getChildCount());
        play(1);
        assertTrue(bar.getProgress() >= 300_000);
    }
}

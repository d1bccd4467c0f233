/*
 * Tests DLNA casting end to end against StandInTv, a singleton renderer whose transport state,
 * position, URI, volume and mute flag the assertions read. Before each test a ClingUpnpService is
 * created and registered with the shadow application, so that DlanManager's bindService receives
 * its binder. tearDown destroys the manager and the service, and stops LocalServer if it is
 * running, because all of them outlive a single test. The first test casts from a player container
 * and drives the TV through the device popup, the play controller, seeking, pause, mute, a volume
 * swipe and closing. The second shares a folder's video through LocalServer. Background replies
 * reach the UI only when the main looper is idled, which waitFor does in a loop.
 */
package com.yixia.dlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yixia.bb.dlan.local.LocalServer;
import com.yixia.bb.dlan.local.LocalShareFileActivity;
import com.yixia.bb.dlan.service.ClingUpnpService;
import com.yixia.bb.dlan.ui.PlayInfo;
import com.yixia.bb.dlan.ui.DlanPlayControllerView;
import com.yixia.bb.dlan.ui.HelpDialog;

import org.jupnp.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import dlanevents.DlanEventHub;
import renderer.StandInTv;
import video.yixia.tv.lab.system.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    /**
     * The test never fetches this address; it is only compared with the URI the TV reports.
     */
    private static final String LESSON_URL = "http://127.0.0.1/lesson.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StandInTv tv = StandInTv.getInstance();
    private ClingUpnpService service;

    @Before
    public void bindTheUpnpService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate before the binder is taken from
        // onBind.
        service = Robolectric.setupService(ClingUpnpService.class);
        // what the system hands to DlanManager's bindService
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClingUpnpService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // The manager is destroyed before the service it is bound to.
        DlanManager.getInstance().destroy();
        service.onDestroy();
        // The guard lets tearDown run after tests that never started the server.
        if (LocalServer.getInstance().isRunning()) {
            LocalServer.getInstance().stop();
        }
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which is
     * roughly 5 s plus the idle time. The final assertTrue turns a timeout into a failed assertion
     * instead of letting the test continue.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The rows of a list, by their text, once it is laid out. */
    private static Map<String, View> rows(RecyclerView list, int textId) {
        // A RecyclerView has no child rows until it is measured and laid out. At an exact 600 by
        // 1200 px size, only rows that fit in that height become children and appear in the map.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A textId of 0 means each row is itself the TextView, as in the device popup; any
            // other id is looked up inside the row.
            TextView text = textId == 0 ? (TextView) row : row.findViewById(textId);
            // Rows with the same text overwrite each other, so the map keeps only the last one.
            rows.put(text.getText().toString(), row);
        }
        return rows;
    }

    private static void swipeUp(View view) {
        // The touch stays at 90% of the width, on the view's right side. It starts at y 700, makes
        // six moves 60 px apart every 20 ms, and lifts at y 340 after 140 ms, which is a 360 px
        // upward drag.
        float x = view.getWidth() * 0.9f;
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 700, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, 700 - i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 140, MotionEvent.ACTION_UP, x, 340, 0));
    }

    /** The device popup lists what discovery finds, the help row last. */
    private Map<String, View> devicePopupRows() throws InterruptedException {
        // The latest popup window is the one opened by showDevicePopup or by the title's more
        // button.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_recycler_view);
        // Two items are the one TV that discovery finds plus the help row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        Map<String, View> rows = rows(list, 0);
        // Checking the children by index fixes the order: the device first, then help.
        assertEquals(StandInTv.NAME, ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("帮助", ((TextView) list.getChildAt(1)).getText().toString());
        return rows;
    }

    @Test
    public void castsFromAPlayerAndControlsTheTv() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback hands this container to the manager, which adds the play controller to it.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PlayInfo lesson = new PlayInfo();
        lesson.setName("Lesson 1");
        lesson.setUri(LESSON_URL);
        lesson.setDuration(600);
        DlanManager manager = DlanManager.getInstance();
        manager.setCallback(new DlanManager.PlayerCallback() {
            @Override
            public void onDlanConnected() {
                // Showing the controller on connect is what makes the controller the container's
                // first child later in the test.
                manager.showPlayController();
            }

            @Override
            public void onDlanClosed() {
            }

            @Override
            public FrameLayout getPlayContainer() {
                return container;
            }

            @Override
            public PlayInfo getPlayInfo() {
                return lesson;
            }

            @Override
            public int getCurrentPosition() {
                // The player's position of 30 s is the point the TV is expected to resume from.
                return 30;
            }
        });
        manager.setPlayStateListener(DlanEventHub.getInstance());
        manager.initServices();
        // The repeated call stays in the flow, so calling initServices twice must still leave
        // discovery and the binding working.
        manager.initServices();
        manager.showDevicePopup(activity, container);

        Map<String, View> rows = devicePopupRows();
        // The help row opens a HelpDialog; the TV row is clicked only after that is checked.
        rows.get("帮助").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        rows.get(StandInTv.NAME).performClick();

        // the TV plays the lesson from the player's position, and the status poll shows where it is
        waitFor(() -> tv.getState() == TransportState.PLAYING && tv.getPositionSeconds() >= 30);
        assertEquals(LESSON_URL, tv.getUri());
        // The toast is shown on the main thread once the cast starts, so it also needs waitFor.
        waitFor(() -> "正在投放".equals(ShadowToast.getTextOfLatestToast()));
        DlanPlayControllerView controller = (DlanPlayControllerView) container.getChildAt(0);
        SeekBar seekBar = controller.findViewById(R.id.dlan_seekbar);
        // Moving the clock 5 s lets the controller's periodic status poll run; waitFor then
        // delivers its replies to the seek bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> seekBar.getProgress() >= 30);

        // setProgress alone does not trigger a seek. The listener's onStopTrackingTouch is called
        // directly, as the end of a drag would, to send the 200 s position.
        seekBar.setProgress(200);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> tv.getPositionSeconds() >= 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The upper bound of 230 ties the progress to the seek target, not to how far playback had
        // run before it.
        waitFor(() -> seekBar.getProgress() >= 200 && seekBar.getProgress() < 230);

        // While the TV is playing, the play button pauses it.
        controller.findViewById(R.id.dlan_btnPlay).performClick();
        waitFor(() -> tv.getState() == TransportState.PAUSED_PLAYBACK);
        controller.findViewById(R.id.dlan_mute_btn).performClick();
        waitFor(tv::isMuted);
        // a volume swipe on the right half reaches the TV
        int volume = tv.getVolume();
        swipeUp(controller.findViewById(R.id.dlan_gesture_view));
        waitFor(() -> tv.getVolume() != volume);

        // dismissPlayControllerView returns true and opens a confirmation dialog; its positive
        // button stops the TV and empties the container.
        assertTrue(manager.dismissPlayControllerView());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> tv.getState() == TransportState.STOPPED);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void sharesALocalVideoThroughLocalServer() throws Exception {
        System.setProperty("dlan.local.host", "127.0.0.1");
        File dir = folder.newFolder("videos");
        File video = new File(dir, "lesson 2.mp4");
        // Three files go into the folder: a video, an audio file and a text file. The list is
        // expected to show only the first two.
        Files.write(video.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "song.mp3").toPath(), new byte[]{1});
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        LocalShareFileActivity activity = Robolectric.buildActivity(LocalShareFileActivity.class).setup().get();

        // The title's more button opens the same device popup, and the TV is chosen before
        // sharing.
        activity.findViewById(R.id.title_more_txt).performClick();
        devicePopupRows().get(StandInTv.NAME).performClick();
        ((ToggleButton) activity.findViewById(R.id.id_dlan_local_server_status)).setChecked(true);
        ((EditText) activity.findViewById(R.id.id_input_local_path)).setText(dir.getPath());
        // The server toggle and the folder path are set first, because choosing files lists the
        // typed path.
        activity.findViewById(R.id.id_dlan_choice_file).performClick();

        Map<String, View> files = rows(activity.findViewById(R.id.id_file_recycle_view), R.id.id_item_text);
        assertEquals(2, files.size());
        assertTrue(files.containsKey("song.mp3"));
        // Clicking the video row casts the LocalServer address of that file.
        files.get(video.getName()).performClick();

        waitFor(() -> tv.getState() == TransportState.PLAYING);
        String uri = tv.getUri();
        // The expected URI uses the Wi-Fi address and LocalServer.PORT, with the file path
        // URL-encoded as the filePath parameter. For example, the space in "lesson 2.mp4" becomes
        // '+'.
        assertEquals("http://" + CommonUtils.getWiFiIpAddressString() + ":" + LocalServer.PORT
                + "/main?method=browerFile&filePath=" + URLEncoder.encode(video.getPath(), "UTF-8"), uri);
        // the address is LocalServer's: fetched here, it gives the file
        try (InputStream in = new URL(uri.replaceFirst("//[^/]+/", "//127.0.0.1:" + LocalServer.PORT + "/"))
                .openStream()) {
            assertEquals("video bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

/*
 * Plays a live course under Robolectric against a StandInServer. setUp uploads a stream under the
 * key live-302.flv and logs a classmate into TIMManager in group 302, recording the custom data of
 * every message that classmate receives. It then logs this user in through MLVBLiveRoom's shared
 * instance and asserts a single success. The main test opens LivePlayerActivity for course 302 and
 * checks the title, the member count, chat in both directions and the exit confirmation. tearDown
 * logs both users out, destroys the shared room instance, stops the server and restores the base
 * URL, because MLVBLiveRoom's instance outlives a single test.
 */
package tv.yixia.bb.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.yanyun.edu.LoopbackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.ApiUrls;
import server.StandInServer;
import tv.yixia.im.IMLVBLiveRoomListener;
import tv.yixia.im.MLVBLiveRoom;
import tv.yixia.im.bean.LoginInfo;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    /**
     * A callback that ignores both outcomes, for calls whose result these tests do not check.
     */
    private static final TIMCallBack IGNORE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };
    /**
     * A CopyOnWriteArrayList, so the message listener can append while the test reads the list.
     */
    private final List<String> classmateGot = new CopyOnWriteArrayList<>();
    private final TIMManager classmate = new TIMManager();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // start(0) returns the port it bound, and every app API is pointed at that port.
        String base = "http://127.0.0.1:" + server.start(0);
        ApiUrls.setBaseUrl(base);
        // the stream of course 302, which is on air
        HttpURLConnection upload = (HttpURLConnection) new URL(base + "/upload/file").openConnection();
        upload.setDoOutput(true);
        // A multipart body with boundary b0: the "key" field names the object and the "file" part
        // carries its bytes.
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\nlive-302.flv\r\n--b0\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"a.flv\"\r\n\r\nFLV stream\r\n--b0--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The upload must succeed before the course can find its stream.
        assertEquals(200, upload.getResponseCode());

        Application app = RuntimeEnvironment.getApplication();
        classmate.init(app, new TIMSdkConfig(0));
        classmate.login("1002", "sig-1002", IGNORE);
        classmate.setSelfProfile("张小红", "");
        classmate.joinGroup("302", IGNORE);
        // The custom data of each message is kept, which is where the USERCHAT JSON travels.
        classmate.setMessageListener(message -> classmateGot.add(message.getCustomData()));

        LoginInfo me = new LoginInfo();
        me.userID = "1001";
        me.userSig = "sig-1001";
        me.userName = "李小明";
        List<String> login = new CopyOnWriteArrayList<>();
        MLVBLiveRoom.sharedInstance(app).login(me, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                login.add(errInfo);
            }

            @Override
            public void onSuccess() {
                login.add("ok");
            }
        });
        // Idling delivers the login callback. "[ok]" means exactly one success and no error.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", login.toString());
    }

    @After
    public void tearDown() {
        classmate.logout();
        MLVBLiveRoom.sharedInstance(RuntimeEnvironment.getApplication()).logout();
        MLVBLiveRoom.destroySharedInstance();
        server.stop();
        ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
    }

    private static String chatLine(RecyclerView list, int index) {
        // The two texts are joined with nothing between them, so the colon in "张小红:老师好" comes from
        // one of the views.
        View row = list.getLayoutManager().findViewByPosition(index);
        return ((TextView) row.findViewById(R.id.chat_user_name)).getText() + ""
                + ((TextView) row.findViewById(R.id.chat_msg_content)).getText();
    }

    @Test
    public void aTextMessageThatCannotBeSentReportsItsError() {
        // With no room joined, sending must report exactly one error.
        List<Integer> errors = new CopyOnWriteArrayList<>();
        // not in any room yet
        MLVBLiveRoom.sharedInstance(RuntimeEnvironment.getApplication()).sendRoomTextMsg("老师好",
                new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        errors.add(errCode);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
    }

    @Test
    public void playsTheLiveStreamJoinsTheRoomChatsAndAsksBeforeLeaving() throws Exception {
        // Course 302 matches both the uploaded stream and the group the classmate joined.
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class,
                new Intent().putExtra("courseId", "302")).setup();
        LivePlayerActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.video_title);
        TextView chatTitle = activity.findViewById(R.id.chat_title);
        // The wait ends once the title is filled and the chat title shows its member count.
        LoopbackApi.await(() -> title.length() > 0 && chatTitle.getText().toString().contains("人"));
        assertEquals("两位数乘法", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_container).getVisibility());
        // Two members: this user and the classmate.
        assertEquals("评论区 (2人)", chatTitle.getText().toString());
        // the stream was found and played to its end: no error shown
        LoopbackApi.await(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals(0, ShadowToast.shownToastCount());

        // a classmate's question appears
        classmate.sendGroupMessage("302", new TIMMessage().setCustomData("{\"cmd\":\"CustomCmdMsg\",\"data\":"
                + "{\"cmd\":\"USERCHAT\",\"msg\":\"老师好\",\"userName\":\"张小红\"}}"), IGNORE);
        // Idling delivers the group message to the activity's chat list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.chat_message);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("张小红:老师好", chatLine(list, 0));

        // this user's question reaches the room, and shows once sent
        activity.findViewById(R.id.chat_edittext).performClick();
        // Tapping the edit box opens PostChatMsgFragment, which idling lets finish showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment post = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PostChatMsgFragment");
        ((EditText) post.getView().findViewById(R.id.post_msg_edittext)).setText("分数怎么比大小");
        post.getView().findViewById(R.id.post_msg_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The classmate must receive a USERCHAT message carrying the text and this user's name. On
        // failure, the assertion message lists everything received.
        assertTrue(classmateGot.toString(), classmateGot.stream().anyMatch(m -> m.contains("\"USERCHAT\"")
                && m.contains("分数怎么比大小") && m.contains("李小明")));
        // The user's own message is added as the second row once sent.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("李小明:分数怎么比大小", chatLine(list, 1));

        // Back asks first: cancel stays, OK leaves
        activity.onBackPressed();
        // The back press opens a dialog instead of leaving.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.button_cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity releases it before tearDown logs out and destroys the shared
        // room.
        controller.destroy();
    }
}

package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.network.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.bb.education.business.model.HomeworkContentAnswer;
import com.yixia.bb.education.business.model.ServerDataResult;
import com.yixia.bb.education.business.model.UserInfoWrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.yixia.bb.education.account.presenter.ServerDataResultTypeToken;
import util.HttpUtil;

/** The app's own parsing over the stand-in server's replies. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
    }

    @Test
    public void loginFailsWithMessageAndSucceedsWithTheRightPassword() {
        String login = "{\"stuNumber\":\"20230101\",\"password\":\"%s\",\"loginType\":\"2\"}";
        ServerDataResult<UserInfoWrap> failed = new Gson().fromJson(
                HttpUtil.postJson(ApiUrls.UserUrls.STUDENT_LOGIN_URL, String.format(login, "wrong")),
                new ServerDataResultTypeToken().getType());
        assertEquals("1001", failed.getCode());
        assertEquals("学号或密码错误", failed.getMsg());
        assertNull(failed.getData());

        ServerDataResult<UserInfoWrap> done = new Gson().fromJson(
                HttpUtil.postJson(ApiUrls.UserUrls.STUDENT_LOGIN_URL, String.format(login, "123456")),
                new ServerDataResultTypeToken().getType());
        assertEquals("0", done.getCode());
        assertEquals("101", done.getData().userInfo.student.getClassId());
        assertEquals("20230101", done.getData().userInfo.student.getNumber());
    }

    @Test
    public void handedInHomeworkIsStoredAndShownAsDone() {
        String reply = HttpUtil.postJson(ApiUrls.ServiceUrls.HOMEWORK_DO_URL,
                "{\"content\":\"答案\",\"work_id\":\"201\",\"docs\":[\"http://127.0.0.1/a.jpg\"]}");
        assertEquals("0", new Gson().fromJson(reply, ServerDataResult.class).getCode());

        ServerDataResult<HomeworkContentAnswer> answer = new Gson().fromJson(
                HttpUtil.postJson(ApiUrls.ServiceUrls.HOMEWORK_VIEW_URL, "{\"homework_id\":\"201\"}"),
                new TypeToken<ServerDataResult<HomeworkContentAnswer>>() {
                }.getType());
        assertEquals(201, answer.getData().getWorkId());
        assertEquals("答案", answer.getData().getStuContent());
        assertEquals("http://127.0.0.1/a.jpg", answer.getData().getStuDocs().get(0));
        assertEquals(2, answer.getData().getHomework().getStatus());
    }
}

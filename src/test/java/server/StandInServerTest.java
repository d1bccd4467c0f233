/*
 * Checks the app's own Gson models and CardDataParseUtils against replies from a StandInServer
 * started on a free port, with ApiUrls pointed at it for each test. HttpUtil.postJson returns the
 * reply body as a string, which each test parses the way the app does. The tests cover login
 * failure and success and homework that is handed in and then viewed. They also cover the course
 * list for the days around today, and the homework list filtered by done and paged by token.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.network.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.ECardType;
import com.yixia.bb.education.business.model.Course;
import com.yixia.bb.education.business.model.HomeworkDataWrapper;
import com.yixia.bb.education.business.model.HomeworkContentAnswer;
import com.yixia.bb.education.business.model.ServerDataResult;
import com.yixia.bb.education.business.model.UserInfoWrap;
import com.yixia.bb.education.business.model.tools.CardDataParseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import tv.yixia.bb.education.account.presenter.ServerDataResultTypeToken;
import util.HttpUtil;

/** The app's own parsing over the stand-in server's replies. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // start(0) returns the port, so every ApiUrls request goes to this server until the reset.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
    }

    @Test
    public void loginFailsWithMessageAndSucceedsWithTheRightPassword() {
        // The same student number is used with a password filled in through %s, so the two
        // requests differ only in the password.
        String login = "{\"stuNumber\":\"20230101\",\"password\":\"%s\",\"loginType\":\"2\"}";
        ServerDataResult<UserInfoWrap> failed = new Gson().fromJson(
                HttpUtil.postJson(ApiUrls.UserUrls.STUDENT_LOGIN_URL, String.format(login, "wrong")),
                new ServerDataResultTypeToken().getType());
        // A failed login comes back as code "1001" with a message and no data.
        assertEquals("1001", failed.getCode());
        assertEquals("学号或密码错误", failed.getMsg());
        assertNull(failed.getData());

        ServerDataResult<UserInfoWrap> done = new Gson().fromJson(
                HttpUtil.postJson(ApiUrls.UserUrls.STUDENT_LOGIN_URL, String.format(login, "123456")),
                new ServerDataResultTypeToken().getType());
        // Code "0" marks success, and the student's class id is "101".
        assertEquals("0", done.getCode());
        assertEquals("101", done.getData().userInfo.student.getClassId());
        assertEquals("20230101", done.getData().userInfo.student.getNumber());
    }

    @Test
    public void handedInHomeworkIsStoredAndShownAsDone() {
        // Homework 201 is handed in with text and one document URL, and then read back from the
        // view endpoint.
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
        // After hand-in, the homework reports status 2, which is not among the statuses the
        // not-done list returns.
        assertEquals(2, answer.getData().getHomework().getStatus());
    }

    @Test
    public void courseListOfTheDaysAroundTodayHoldsEveryKindOfCourseCard() {
        // The range runs from the day before today to the day after, using the local date.
        LocalDate today = LocalDate.now();
        String body = HttpUtil.postJson(ApiUrls.ServiceUrls.COURSE_LIST_URL, "{\"subjectId\":\"0\",\"status\":\"0\","
                + "\"roleType\":\"1\",\"classId\":\"101\",\"start_date\":\"" + today.minusDays(1)
                + "\",\"end_date\":\"" + today.plusDays(1) + "\"}");
        List<CardDataItemForEducation> cards = CardDataParseUtils.parseCourseData(body);
        Set<String> kinds = new TreeSet<>();
        for (CardDataItemForEducation card : cards) {
            Course course = card.getCourse();
            // Every parsed card must be a course card.
            assertEquals(ECardType.CourseCardType.ordinal(), card.getItemType());
            kinds.add(course.getStatusText());
            // the date label of a section is its first course's day, within the days asked for
            LocalDate day = Instant.ofEpochSecond(Long.parseLong(course.getStartTime())).atZone(ZoneId.systemDefault()).toLocalDate();
            assertTrue(course.getCourseId(), !day.isBefore(today.minusDays(1)) && !day.isAfter(today.plusDays(1)));
        }
        // Set.of compares by content with the TreeSet, so all five status texts must appear and no
        // others.
        assertEquals(Set.of("待开始", "进入直播", "回放", "开始学习", "已完成"), kinds);
    }

    @Test
    public void homeworkListFiltersByDoneAndPagesByToken() {
        // The range covers the last 45 days up to today.
        String range = "\"start_date\":\"" + LocalDate.now().minusDays(45) + "\",\"end_date\":\"" + LocalDate.now() + "\"";
        Set<Integer> todo = new TreeSet<>();
        for (CardDataItemForEducation card : CardDataParseUtils.parseHomeworkData(
                HttpUtil.postJson(ApiUrls.ServiceUrls.HOMEWORK_LIST_URL, "{\"done\":false,\"home\":false," + range + "}"))) {
            todo.add(card.getHomework().getStatus());
        }
        assertEquals(Set.of(1, 3), todo);

        // Without the done filter, the first page holds 6 cards and a page token. The next page
        // holds the remaining 2 and returns an empty token, which marks the last page.
        String first = HttpUtil.postJson(ApiUrls.ServiceUrls.HOMEWORK_LIST_URL, "{\"home\":false," + range + "}");
        assertEquals(6, CardDataParseUtils.parseHomeworkData(first).size());
        String token = homeworkPage(first).getPageToken();
        String next = HttpUtil.postJson(ApiUrls.ServiceUrls.HOMEWORK_LIST_URL,
                "{\"home\":false,\"pageToken\":\"" + token + "\"," + range + "}");
        assertEquals(2, CardDataParseUtils.parseHomeworkData(next).size());
        assertEquals("", homeworkPage(next).getPageToken());
    }

    /**
     * Unwraps the data of a list reply to reach its page token.
     */
    private static HomeworkDataWrapper homeworkPage(String body) {
        ServerDataResult<HomeworkDataWrapper> page = new Gson().fromJson(body,
                new TypeToken<ServerDataResult<HomeworkDataWrapper>>() {
                }.getType());
        return page.getData();
    }
}
